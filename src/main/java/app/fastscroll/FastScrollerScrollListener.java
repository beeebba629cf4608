package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards list scroll deltas to the fast scroller.
 */
class FastScrollerScrollListener extends RecyclerView.OnScrollListener {

  private FastScrollerDecoration fastScroller;

  public FastScrollerScrollListener(FastScrollerDecoration fastScroller) {
    this.fastScroller = fastScroller;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // With no scroller set, scrolls are ignored.
    if (fastScroller != null) {
      fastScroller.onScrolled(dx, dy);
    }
  }
}
