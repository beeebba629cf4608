/*
 * Each helper casts the list's layout manager to LinearLayoutManager when it is one. Otherwise it
 * falls back to NO_POSITION, a plain scrollToPosition, or not reversed.
 */
package app.recyclerhelper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager calls for lists laid out by a LinearLayoutManager (GridLayoutManager included).
 */
public class LayoutManagerUtils {

    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // A partly visible item counts. An empty list also gives NO_POSITION.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a linear manager the item lands offset pixels from the list's start edge. Other
        // managers only bring the item into view and ignore the offset.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public static boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A null or non-linear manager counts as not reversed.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }
}
