/*
 * Estimates pixel offsets in a grid from each item's span size and height, taking a row's height
 * as its tallest item. A row closes when its spans reach the span count or when the next item
 * would overflow it. getOffsetForPosition walks rows from the nearest cached row start and records
 * each row start it passes. getFirstPositionForOffset reads that cache to skip ahead, then walks
 * rows the same way. invalidateCache empties the cache and must be called whenever sizes or spans
 * change.
 */
package app.fastscroll2;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GridSpanLookup extends FastScrollAdapter.SpanLookup {

    // row start position -> scroll offset of that row
    private SparseIntArray offsets = new SparseIntArray();

    /**
     * Upper-biased midpoint ((low + high + 1) >>> 1) keeps low = mid from looping; returns the
     * largest cached row start whose offset is at most offset, e.g. {0:0, 3:100, 6:220} with 150
     * gives 3. Callers check size() > 0 first, since keyAt(0) needs an entry.
     */
    private int findRowStartForOffset(int offset)
    {
        int low = 0;
        int high = offsets.size() - 1;

        while (low < high)
        {
            int mid = (low + high + 1) >>> 1;

            int rowOffset = offsets.valueAt(mid);

            if (rowOffset <= offset) {
                low = mid; // keep offset
            }
            else {
                high = mid - 1; // discard offset
            }
        }

        int rowStart = offsets.keyAt(low);

        if (offsets.valueAt(low) <= offset) {
            return rowStart;
        }
        else {
            return -1;
        }
    }

    /**
     * Same search by position: returns the largest cached row start not above position, or -1 if
     * there is none.
     */
    private int findFloorKey(int position)
    {
        int low = 0;
        int high = offsets.size() - 1;

        while (low < high)
        {
            int mid = (low + high + 1) >>> 1;

            int key = offsets.keyAt(mid);

            if (key <= position) {
                low = mid; // keep position
            }
            else {
                high = mid - 1; // discard position
            }
        }

        int rowStart = offsets.keyAt(low);

        if (rowStart <= position) {
            return rowStart;
        }
        else {
            return -1;
        }
    }

    private void clearCache()
    {
        offsets.clear();
    }

    public GridSpanLookup(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getFirstPositionForOffset(int offset)
    {
        if (offset <= 0)
            return 0;

        int itemCount = getItemCount();

        int index = 0;
        int rowSpans = 0;
        int rowHeight = 0;
        int firstPosition = 0;

        if (offsets.size() > 0)
        {
            int rowStart = findRowStartForOffset(offset);

            if (rowStart != -1)
            {
                index = rowStart;
                // From here offset is the remainder measured from the cached row's top.
                offset -= offsets.get(index);
                firstPosition = index;
            }
        }

        if (offset == 0)
            return firstPosition;

        int spanCount = getSpanCount();

        for (; index < itemCount; index++)
        {
            int spans = getSpanSize(index);

            rowSpans += spans;

            // The item overflows the row, so the previous row closes; if the remaining offset lies
            // inside it, the search stops there with rowSpans restored to that row's spans.
            if (rowSpans > spanCount)
            {
                int newOffset = offset - rowHeight;

                if (newOffset < 0)
                {
                    rowSpans -= spans;
                    break;
                }

                rowSpans = spans;
                firstPosition = index;
                rowHeight = 0;
                offset = newOffset;
            }

            rowHeight = Math.max(rowHeight, getItemHeight(index));

            // The row is exactly full; its height is consumed and the next item starts a new row.
            if (rowSpans == spanCount)
            {
                int newOffset = offset - rowHeight;

                if (newOffset < 0)
                    break;

                rowSpans = 0;
                rowHeight = 0;
                offset = newOffset;
                firstPosition = index + 1;
            }
        }

        if (offset <= 0)
            return firstPosition;

        // The remaining offset lies inside the row starting at firstPosition and is shared among
        // its items by span; e.g. height 90 with three single-span items costs 30 each, so 40
        // passes item 0 (10 left) and stops at item 1.
        int lastPosition = firstPosition;

        for (; offset >= 0 && firstPosition < itemCount; firstPosition++)
        {
            offset -= (float) rowHeight * ((float) getSpanSize(firstPosition) / rowSpans);
            lastPosition = firstPosition;
        }

        return lastPosition;
    }

    @Override
    public int getOffsetForPosition(int position) {

        // Positions at or below 0 start at offset 0.
        if (position <= 0)
            return 0;

        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        int positionSpanSize = getSpanSize(position);

        int index = 0;
        int totalOffset = 0;

        if (offsets.size() > 0)
        {
            int rowStart = findFloorKey(position);

            if (rowStart != -1)
            {
                index = rowStart;
                totalOffset = offsets.get(index);
            }
        }

        if (index == position) {
            return totalOffset;
        }

        int rowSpans = 0;
        int rowHeight = 0;

        // Walks row by row up to position, caching each row start with its offset so later queries
        // can skip ahead.
        for (; index < position; index++)
        {
            int spans = getSpanSize(index);

            rowSpans += spans;

            if (rowSpans > spanCount)
            {
                totalOffset += rowHeight;
                offsets.put(index, totalOffset);

                rowSpans = spans;
                rowHeight = 0;
            }

            rowHeight = Math.max(rowHeight, getItemHeight(index));

            if (rowSpans == spanCount)
            {
                totalOffset += rowHeight;
                offsets.put(index + 1, totalOffset);

                rowSpans = 0;
                rowHeight = 0;
            }
        }

        // Position does not fit in the partly filled row, so it starts a new row below it, and
        // that row start is cached.
        if (positionSpanSize + rowSpans > spanCount)
        {
            totalOffset += rowHeight;
            offsets.put(position, totalOffset);
        }
        else if (rowSpans != 0)
        {
            // Position shares a row; it gets the row height times the spans before it over the
            // full row's spans, e.g. three single-span items of height 90 and position 2 give 90 ×
            // 2/3 = 60. The loop reuses position as a cursor to find the rest of the row.
            int spanDivisor = rowSpans;

            while (position < itemCount)
            {
                int spanSize = getSpanSize(position);

                if (spanSize + spanDivisor > spanCount)
                    break;

                spanDivisor += spanSize;

                rowHeight = Math.max(rowHeight, getItemHeight(position));
                position++;
            }

            totalOffset += rowHeight * ((float) rowSpans / spanDivisor);
        }

        return totalOffset;
    }

    @Override
    public void invalidateCache() {
        clearCache();
    }
}
