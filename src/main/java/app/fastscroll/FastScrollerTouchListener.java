/*
 * Routes RecyclerView touches to the decoration: intercept calls return handleTouch's answer, so a
 * press on the thumb claims the gesture, and later events of that gesture go to handleTouch, whose
 * result is dropped.
 */
package app.fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class FastScrollerTouchListener extends RecyclerView.SimpleOnItemTouchListener {

  private FastScrollerDecoration decoration;

  public FastScrollerTouchListener(FastScrollerDecoration decoration) {
    this.decoration = decoration;
  }

  @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    decoration.handleTouch(recyclerView, event);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    return decoration.onInterceptTouchEvent(recyclerView, event);
  }

}
