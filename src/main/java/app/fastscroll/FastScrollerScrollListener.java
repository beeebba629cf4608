/*
 * Forwards each RecyclerView scroll to the decoration's onScrolled, and drops it when no
 * decoration was given.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

class FastScrollerScrollListener extends RecyclerView.OnScrollListener {

  private FastScrollerDecoration decoration;

  public FastScrollerScrollListener(FastScrollerDecoration decoration) {
    this.decoration = decoration;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (decoration != null) {
      decoration.onScrolled(dx, dy);
    }
  }
}
