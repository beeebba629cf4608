package app.fastscroll2;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps between item positions and vertical scroll offsets for a grid whose rows are as tall as
 * their tallest item. Row start offsets are cached as they are computed.
 */
public abstract class GridSpanLookup extends FastScrollAdapter.SpanLookup {

    // row start position -> scroll offset of that row
    private SparseIntArray offsets = new SparseIntArray();

    /**
     * Binary search over the cached offsets for the last row starting at or before offset. It
     * relies on offsets growing with the key, and returns -1 if even the first cached row starts
     * after offset. Callers only use it on a non-empty cache.
     */
    private int findIndexForOffset(int offset)
    {
        int low = 0;
        int high = offsets.size() - 1;

        while (low < high)
        {
            // Rounds up so that low = mid always moves forward. Rounding down would loop forever
            // when high = low + 1.
            int mid = (low + high + 1) >>> 1;

            int val = offsets.valueAt(mid);

            if (val <= offset) {
                low = mid; // keep offset
            }
            else {
                high = mid - 1; // discard offset
            }
        }

        int index = offsets.keyAt(low);

        if (offsets.valueAt(low) <= offset) {
            return index;
        }
        else {
            return -1;
        }
    }

    /**
     * Same search by position: returns the largest cached row start not above findIndex, or -1 if
     * there is none.
     */
    private int findFloorKey(int findIndex)
    {
        int low = 0;
        int high = offsets.size() - 1;

        while (low < high)
        {
            int mid = (low + high + 1) >>> 1;

            int val = offsets.keyAt(mid);

            if (val <= findIndex) {
                low = mid; // keep position
            }
            else {
                high = mid - 1; // discard position
            }
        }

        int index = offsets.keyAt(low);

        if (index <= findIndex) {
            return index;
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
        int rowItemCount = 0;
        int rowScrollOffset = 0;
        int firstPosition = 0;

        if (offsets.size() > 0)
        {
            int foundIndex = findIndexForOffset(offset);

            if (foundIndex != -1)
            {
                index = foundIndex;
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

            rowItemCount += spans;

            // The item does not fit in the current row, so it opens the next one. The row just
            // closed is consumed unless offset falls inside it.
            if (rowItemCount > spanCount)
            {
                int newOffset = offset - rowScrollOffset;

                if (newOffset < 0)
                {
                    rowItemCount -= spans;
                    break;
                }

                rowItemCount = spans;
                firstPosition = index;
                rowScrollOffset = 0;
                offset = newOffset;
            }

            rowScrollOffset = Math.max(rowScrollOffset, getItemHeight(index));

            if (rowItemCount == spanCount)
            {
                int newOffset = offset - rowScrollOffset;

                if (newOffset < 0)
                    break;

                rowItemCount = 0;
                rowScrollOffset = 0;
                offset = newOffset;
                firstPosition = index + 1;
            }
        }

        if (offset <= 0)
            return firstPosition;

        // Offset falls inside the last row, so its height is spread over its items by span share.
        // With 3 single-span items, height 90 and 40 left: 40-30=10, then 10-30<0, so the second
        // item is returned.
        int lastPosition = firstPosition;

        for (; offset >= 0 && firstPosition < itemCount; firstPosition++)
        {
            offset -= (float) rowScrollOffset * ((float) getSpanSize(firstPosition) / rowItemCount);
            lastPosition = firstPosition;
        }

        return lastPosition;
    }

    /**
     * Only this method fills the cache. Each row it closes stores its start position and
     * cumulative offset.
     */
    @Override
    public int getOffsetForPosition(int position) {

        if (position <= 0)
            return 0;

        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        int positionSpanSize = getSpanSize(position);

        int index = 0;
        int totalOffset = 0;

        if (offsets.size() > 0)
        {
            int end = findFloorKey(position);

            if (end != -1)
            {
                index = end;
                totalOffset = offsets.get(index);
            }
        }

        if (index == position) {
            return totalOffset;
        }

        int rowItemCount = 0;
        int rowScrollOffset = 0;

        for (; index < position; index++)
        {
            int spans = getSpanSize(index);

            rowItemCount += spans;

            if (rowItemCount > spanCount)
            {
                totalOffset += rowScrollOffset;
                offsets.put(index, totalOffset);

                rowItemCount = spans;
                rowScrollOffset = 0;
            }

            rowScrollOffset = Math.max(rowScrollOffset, getItemHeight(index));

            if (rowItemCount == spanCount)
            {
                totalOffset += rowScrollOffset;
                offsets.put(index + 1, totalOffset);

                rowItemCount = 0;
                rowScrollOffset = 0;
            }
        }

        // If the item cannot join the current row, it starts a new one after the full row height.
        // Otherwise the row is scanned to its end to learn its height.
        if (positionSpanSize + rowItemCount > spanCount)
        {
            totalOffset += rowScrollOffset;
            offsets.put(position, totalOffset);
        }
        else if (rowItemCount != 0)
        {
            int spanDivisor = rowItemCount;

            while (position < itemCount)
            {
                int spanSize = getSpanSize(position);

                if (spanSize + spanDivisor > spanCount)
                    break;

                spanDivisor += spanSize;

                rowScrollOffset = Math.max(rowScrollOffset, getItemHeight(position));
                position++;
            }

            // A position inside a row gets the row height times the spans before it over the spans
            // of the whole row: 100 * 2 / 4 = 50.
            totalOffset += rowScrollOffset * ((float) rowItemCount / spanDivisor);
        }

        return totalOffset;
    }

    @Override
    public void invalidateCache() {
        clearCache();
    }
}
