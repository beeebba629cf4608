package app.recyclerhelper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpanUtils {

    /**
     * The column the item at position starts in, from the grid's span size lookup. Any other
     * layout has a single column, so 0.
     */
    public static int getSpanIndex(RecyclerView.LayoutManager layoutManager, int position) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanSizeLookup()
                    .getSpanIndex(position, gridLayoutManager.getSpanCount());
        }
        return 0;
    }
}
