package app.fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class FastScrollerTouchListener extends RecyclerView.SimpleOnItemTouchListener {

  private FastScrollerDecoration fastScroller;

  public FastScrollerTouchListener(FastScrollerDecoration fastScroller) {
    this.fastScroller = fastScroller;
  }

  /**
   * The result is discarded because this callback returns nothing. Only interception uses it.
   */
  @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    fastScroller.handleTouch(recyclerView, event);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    return fastScroller.onInterceptTouchEvent(recyclerView, event);
  }

}
