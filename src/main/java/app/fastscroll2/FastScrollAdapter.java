/*
 * Maps a RecyclerView's scroll position to a fast-scroller thumb and back, using a SpanLookup that
 * estimates pixel offsets from item heights and span sizes instead of measuring laid-out views.
 * Two caches are kept, the first visible item's content offset and the total scroll range, each
 * with a dirty flag. resetPendingUpdates marks both dirty, and the getters recompute them lazily.
 * A failed computation (-1) leaves the old value and the flag in place. A scroll listener
 * registered in onAttach adds each scroll delta to the offset cache, and scrollToRatio turns a
 * thumb ratio into either a pixel scroll or a jump to a position. A SpanLookup must be set before
 * the adapter is attached.
 */
package app.fastscroll2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recyclerhelper.LayoutManagerUtils;
import app.recyclerhelper.SpanUtils;

public abstract class FastScrollAdapter extends TextBubbleProvider {

    /**
     * Supplies the pixel height used by the offset arithmetic for each adapter position.
     */
    public interface SpanItemProvider {

        abstract int getItemHeight(int position);
    }

    /**
     * Base for grid geometry: the default item count and span index read the RecyclerView's
     * adapter and layout manager, and throw IllegalArgumentException when the lookup was built
     * with a null RecyclerView, so such subclasses must override them.
     */
    public static abstract class SpanLookup implements SpanItemProvider {

        private RecyclerView recyclerView;

        public RecyclerView getRecyclerView() { return recyclerView;};

        public int getItemCount() {
            if (getRecyclerView() != null) {
                return getRecyclerView().getAdapter().getItemCount();
            }
            throw new IllegalArgumentException( "getItemCount should be override" );
        };

        public int getSpanIndex(int position) {

            if (getRecyclerView()!=null) {
                return SpanUtils.getSpanIndex(getRecyclerView().getLayoutManager(), position);
            }
            throw new IllegalArgumentException( "getSpanIndex should be override" );
        }

        /**
         * Steps backwards until it reaches span index 0 or position 0; e.g. in a 3-span grid of
         * single-span items, position 7 has span index 1, so it moves to 6 (index 0) and returns
         * 6. Each step calls getSpanIndex again.
         */
        public int findSpanStartPosition( int viewPosition )
        {
            int spanIndex = getSpanIndex(viewPosition);

            while (spanIndex > 0 && viewPosition > 0) {
                viewPosition--;
                spanIndex = getSpanIndex(viewPosition);
            }

            return viewPosition;
        }

        abstract public int getSpanSize(int position);
        abstract public int getSpanCount();
        abstract public int getOffsetForPosition(int position);
        abstract public int getFirstPositionForOffset(int offset);
        abstract public void invalidateCache();

        public SpanLookup( RecyclerView recyclerView ) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Snapshot of the layout direction, taken in resetPendingUpdates; it flips the sign of scroll
     * deltas and picks which edge computeFirstVisibleOffset measures from.
     */
    private boolean reverseLayout;

    /**
     * -1 means no value has been computed yet; getCurrentOffset and getScrollRange report 0 in
     * that case.
     */
    private int cachedScrollRange = -1;
    private int cachedFirstOffset = -1;

    /**
     * Set by resetPendingUpdates (and, for the offset, when scrolling goes idle); cleared only
     * after a computation that did not return -1.
     */
    private boolean needsFirstOffsetUpdate;
    private boolean needsScrollRangeUpdate;

    private SpanLookup spanLookup;

    private void setCachedFirstOffset(int offset) { this.cachedFirstOffset = offset; }

    private void updateFirstOffset()
    {
        int offset = computeFirstVisibleOffset();

        if ( offset != -1)
        {
            this.cachedFirstOffset = offset;
            this.needsFirstOffsetUpdate = false;
        }
    }

    private void refreshFirstOffset()
    {
        if (!this.needsFirstOffsetUpdate)
            return;

        updateFirstOffset();
    }

    private void updateScrollRange()
    {
        int range = computeScrollRange();

        if ( range != -1)
        {
            this.cachedScrollRange = range;
            this.needsScrollRangeUpdate = false;
        }
    }

    private void refreshScrollRange()
    {
        if (!this.needsScrollRangeUpdate)
            return;

        updateScrollRange();
    }

    /**
     * Returns -1 when the list has pending adapter updates or the first visible position has no
     * child view.
     */
    public int computeFirstVisibleOffset() {

        if (super.getRecyclerView().hasPendingAdapterUpdates())
        {
            return -1;
        }

        int firstVisiblePosition = getFirstVisiblePosition();

        int offset = -1;

        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        // The estimate needs a laid-out child for the first visible position; without one the
        // method stays at -1.
        View child = layoutManager.findViewByPosition(firstVisiblePosition);

        if (child != null)
        {
            // Starts from the lookup's estimated offset of the item, then adds how far the child
            // has scrolled past the list edge plus padding; e.g. estimate 500, child top at -40,
            // no margin, padding 8 gives 500 + 40 + 8 = 548.
            offset = spanLookup.getOffsetForPosition(firstVisiblePosition);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (this.reverseLayout) {
                offset += layoutManager.getDecoratedBottom(child) + params.bottomMargin - super.getRecyclerView().getHeight();
                offset += super.getRecyclerView().getPaddingBottom();
            }
            else {
                offset -= layoutManager.getDecoratedTop(child) - params.topMargin;
                offset += super.getRecyclerView().getPaddingTop();
            }
        }

        return offset;
    }

    public int computeScrollRange()
    {
        if (super.getRecyclerView().hasPendingAdapterUpdates())
        {
            return -1;
        }

        // The offset of the position one past the last item is the total content height; minus the
        // visible height this gives the scrollable distance, e.g. content 1200 and visible 800
        // give 400, while content 600 gives 0 after the clamp.
        int bottomPosition = getItemCount();

        int contentHeight = spanLookup.getOffsetForPosition(bottomPosition);

        return Math.max(0, contentHeight - getVisibleHeight() );
    }

    public int getFirstVisiblePosition() {

        return LayoutManagerUtils.findFirstVisiblePosition(super.getRecyclerView());
    }

    /**
     * Only marks the caches stale; the next getter or scroll callback recomputes them.
     */
    public void resetPendingUpdates()
    {
        this.needsFirstOffsetUpdate = true;
        this.needsScrollRangeUpdate = true;
        this.reverseLayout = isReverseLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset)
    {
        LayoutManagerUtils.scrollToPositionWithOffset( super.getRecyclerView(), position, offset);
    }

    /**
     * The lookup's cache is cleared because it may hold offsets for other data; without a
     * RecyclerView the reset waits for onAttach.
     */
    public void setSpanLookup(SpanLookup lookup) {

        if (lookup == null) {
            throw new IllegalArgumentException(SpanLookup.class.getSimpleName()+" can not be null");
        }

        this.spanLookup = lookup;
        this.spanLookup.invalidateCache();

        if (super.getRecyclerView() != null)
            this.resetPendingUpdates();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // While getScrollState() reports 3, scroll events leave the caches untouched.
            if (getScrollState() == 3)
                return;

            // When scrolling stops, the offset is recomputed from real views instead of the
            // running sum of deltas.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                needsFirstOffsetUpdate = true;
            }

            refreshScrollRange();
            refreshFirstOffset();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            if (getScrollState() == 3)
                return;

            refreshFirstOffset();

            // With no base offset yet, deltas would be added to -1, so they are dropped until one
            // is computed.
            if (cachedFirstOffset == -1)
                return;

            // In reverse layout a positive dy moves toward lower content offsets.
            int delta = reverseLayout ? -dy : dy;

            cachedFirstOffset += delta;
        }
    };

    @Override
    protected void onAttach(final RecyclerView recyclerView) {

        super.onAttach( recyclerView );

        recyclerView.addOnScrollListener(scrollListener);

        // Cached values from an earlier RecyclerView do not apply to this one.
        this.cachedScrollRange = -1;
        this.cachedFirstOffset = -1;

        if (this.spanLookup == null) {
            throw new IllegalArgumentException(SpanLookup.class.getSimpleName()+" can not be null");
        }

        this.resetPendingUpdates();
    }

    @Override
    protected void onDetach(final RecyclerView recyclerView)
    {
        super.onDetach(recyclerView);

        recyclerView.removeOnScrollListener(this.scrollListener);
    }

    @Override
    public int getCurrentOffset()
    {
        refreshFirstOffset();

        return (this.cachedFirstOffset == -1) ? 0 : this.cachedFirstOffset;
    }

    @Override
    public int getScrollRange()
    {
        refreshScrollRange();

        return this.cachedScrollRange == -1 ? 0 : this.cachedScrollRange;
    }

    @Override
    public boolean isReverseLayout() {
        return LayoutManagerUtils.isReverseLayout( super.getRecyclerView() );
    }

    @Override
    public void onDataChanged() {
        resetPendingUpdates();
        // Data changes also drop the lookup's row offsets; onLayoutChanged only marks the adapter
        // caches stale.
        spanLookup.invalidateCache();
    }

    @Override
    public void onLayoutChanged() {
        resetPendingUpdates();
    }

    @Override
    public int scrollToRatio(float scrollbarRatio)
    {
        // Target offset is range × ratio; e.g. range 4000 and ratio 0.5 give 2000, so with a
        // current offset of 1800 the delta is 200.
        int cachedOffset = getCurrentOffset();

        int offset = (int) (getScrollRange() * scrollbarRatio);

        int deltaScroll = offset - cachedOffset;

        int position = spanLookup.getFirstPositionForOffset(offset);

        int newPosition = spanLookup.findSpanStartPosition(position);

        // Ratio 0 jumps to the first item; ratio 1 jumps to the last item unless the target is
        // still ahead of the current offset. Targets less than one visible height away are reached
        // with scrollBy, e.g. delta 200 against height 800.
        if (scrollbarRatio == 0f)
        {
            super.getRecyclerView().scrollToPosition(0);
        }
        else if (scrollbarRatio == 1.0f && deltaScroll <= 0)
        {
            super.getRecyclerView().scrollToPosition( getItemCount() - 1 );
        }
        else if (Math.abs(deltaScroll) < getVisibleHeight())
        {
            int delta = reverseLayout ? -deltaScroll: deltaScroll;

            super.getRecyclerView().scrollBy(0, delta);
        }
        else
        {
            // Farther targets jump to the row start at or before the target, and the negative
            // leftover shifts it so the target offset lands at the edge; e.g. target 2000 with the
            // row starting at 1950 gives align -50.
            int align = -(offset - spanLookup.getOffsetForPosition(newPosition));

            scrollToPositionWithOffset(newPosition, align);
        }

        // Store the target offset as the current scroll offset
        setCachedFirstOffset(offset);

        return newPosition;
    }

    @Override
    protected int getPositionForFraction(float scrollBarRatio) {

        // Same ratio-to-offset mapping as scrollToRatio, but without scrolling.
        int offset = (int) (scrollBarRatio * getScrollRange());

        return spanLookup.getFirstPositionForOffset(offset);
    }

}
