package app.fastscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;

/**
 * Joins a ScrollProvider to a RecyclerView: draws the thumb and bubble (FastScrollerDecoration) over
 * the list, feeds it the list's scrolls and touches, and passes its state on to the listener.
 */
public class FastScroller {

  /**
   * States: 0 hidden, 1 shown, 2 sliding out, 3 thumb dragged. The fraction runs 0..1 down the
   * list.
   */
  public interface ScrollStateListener {
    void onStateChanged(int state);

    void onFractionChanged(float fraction);
  }

  /**
   * Scroll geometry of one list for the thumb. Offsets and range are in pixels of content.
   */
  public static abstract class ScrollProvider {

    private RecyclerView recyclerView;
    /**
     * Mirrors the decoration's state, and is set before the host's listener hears of the change.
     */
    private int scrollState;

    protected void onAttach(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    protected void onDetach(RecyclerView recyclerView) {
      this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
      return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
      return recyclerView.getLayoutManager();
    }

    public int getItemCount() {
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      return adapter != null ? adapter.getItemCount() : 0;
    }

    /** The list's height inside its top and bottom padding. */
    public int getVisibleHeight() {
      return recyclerView.getHeight() - recyclerView.getPaddingTop()
          - recyclerView.getPaddingBottom();
    }

    /** The thumb's state, as the listener gets it. */
    public void onStateChanged(int state) {
      scrollState = state;
    }

    public int getScrollState() {
      return scrollState;
    }

    public abstract int getCurrentOffset();

    /** Content height minus visible height; 0 when everything fits. */
    public abstract int getScrollRange();

    public abstract boolean isReverseLayout();

    public abstract void onDataChanged();

    public abstract void onLayoutChanged();

    /** Scrolls the list to the ratio (0..1) of its range; returns the position jumped to. */
    public abstract int scrollToRatio(float ratio);

    public abstract String getTextForRatio(float ratio);

    public abstract boolean isFastScrollEnabled();

    public abstract boolean isBubbleEnabled();
  }

  private final ScrollProvider scrollProvider;
  private ScrollStateListener scrollStateListener;
  private RecyclerView recyclerView;
  private RecyclerView.Adapter adapter;
  private FastScrollerDecoration decoration;
  private FastScrollerScrollListener scrollListener;
  private FastScrollerTouchListener touchListener;

  /**
   * Any adapter change re-reads the geometry. It is registered only while attached, since update()
   * needs the decoration.
   */
  private final RecyclerView.AdapterDataObserver dataObserver =
      new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() {
          update();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
          update();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
          update();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
          update();
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          update();
        }
      };

  /**
   * Only the provider hears of layout changes. The thumb picks up new sizes at its next draw,
   * which recomputes all bounds.
   */
  private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
      scrollProvider.onLayoutChanged();
    }
  };

  public FastScroller(ScrollProvider scrollProvider) {
    this.scrollProvider = scrollProvider;
  }

  public void setScrollStateListener(ScrollStateListener scrollStateListener) {
    this.scrollStateListener = scrollStateListener;
  }

  /**
   * A scroller already on this list is detached first, so attaching again after a reload leaves
   * one thumb and one set of listeners. The provider needs its span lookup before this.
   */
  public void attachTo(RecyclerView recyclerView) {
    // The tag holds whichever scroller is currently attached to this list.
    FastScroller attached = (FastScroller) recyclerView.getTag(R.id.fast_scroller);
    if (attached != null) {
      attached.detach();
    }
    // Set before the decoration is built, because its constructor reads the list back from this
    // host.
    this.recyclerView = recyclerView;
    scrollProvider.onAttach(recyclerView);
    decoration = new FastScrollerDecoration(this);
    scrollListener = new FastScrollerScrollListener(decoration);
    touchListener = new FastScrollerTouchListener(decoration);
    recyclerView.addItemDecoration(decoration);
    recyclerView.addOnScrollListener(scrollListener);
    recyclerView.addOnItemTouchListener(touchListener);
    recyclerView.addOnLayoutChangeListener(layoutListener);
    // The adapter present now is the one observed and later unregistered; an adapter set
    // afterwards is not observed.
    adapter = recyclerView.getAdapter();
    if (adapter != null) {
      adapter.registerAdapterDataObserver(dataObserver);
    }
    // Set last, so the next attachTo on this list finds and detaches this scroller.
    recyclerView.setTag(R.id.fast_scroller, this);
  }

  private void detach() {
    // Pending hide and scroll runnables are dropped first, so none runs against a detached
    // scroller.
    decoration.cancelAllCallbacks();
    recyclerView.removeItemDecoration(decoration);
    recyclerView.removeOnScrollListener(scrollListener);
    recyclerView.removeOnItemTouchListener(touchListener);
    recyclerView.removeOnLayoutChangeListener(layoutListener);
    if (adapter != null) {
      adapter.unregisterAdapterDataObserver(dataObserver);
    }
    // After this the provider's accessors that read the list have no list to read.
    scrollProvider.onDetach(recyclerView);
    recyclerView.setTag(R.id.fast_scroller, null);
    recyclerView = null;
    adapter = null;
    decoration = null;
  }

  /** Re-reads the list's geometry and moves a shown thumb to match. */
  public void update() {
    // The provider refreshes first, so the decoration reads the new offset and range.
    scrollProvider.onDataChanged();
    decoration.updateIfShown();
  }

  ScrollProvider getScrollProvider() {
    return scrollProvider;
  }

  RecyclerView getRecyclerView() {
    return recyclerView;
  }

  void onScrollFractionChanged(float fraction) {
    // With no listener set, state and fraction events are dropped.
    if (scrollStateListener != null) {
      scrollStateListener.onFractionChanged(fraction);
    }
  }

  void onStateChanged(int state) {
    if (scrollStateListener != null) {
      scrollStateListener.onStateChanged(state);
    }
  }
}
