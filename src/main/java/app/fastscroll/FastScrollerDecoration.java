/*
 * Draws a fast-scroll thumb and a section indicator bubble over a RecyclerView, and turns drags on
 * the thumb into scroll requests on the host's ScrollProvider. List scrolls arrive through
 * onScrolled, which syncs the thumb to the provider's offset, slides it in and schedules a delayed
 * hide. Touches arrive through handleTouch: a down inside the thumb enters state 3, moves drag the
 * thumb and scroll the list, and up or cancel returns to state 1. Three ValueAnimators drive
 * slideOut, indicatorGap and alpha, and each setter adds the old and new bounds to dirtyRect so
 * only that region is invalidated; onDrawOver clears dirtyRect and recomputes every rect. A
 * Scroller animates large jumps, stepped once per frame by scrollRunnable, and every state change
 * goes through setScrollState to both the provider and the host.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import anim.ScrollInterpolator;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import util.DensityUtil;

class FastScrollerDecoration extends RecyclerView.ItemDecoration {

  /**
   * Thumb drawable states picked by updateStateDrawable: pressed only while the thumb is dragged
   * (state 3), empty otherwise.
   */
  private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
  private static final int[] EMPTY_STATE_SET = {};

  /**
   * The indicatorGap field runs between these two and is the gap between the thumb's left edge and the
   * indicator's right edge, so WIDE pushes the indicator further left.
   */
  private static final int NARROW_GAP = dpToPx(8);
  private static final int WIDE_GAP = dpToPx(20);

  /**
   * Shapes the Scroller animation used for jumps larger than ANIMATED_JUMP_THRESHOLD.
   */
  private static final Interpolator SCROLL_INTERPOLATOR = new ScrollInterpolator();
  /**
   * In moveThumbTo with fast set, a move longer than this many pixels is animated and a shorter
   * one is applied at once; at density 2 it is 16px.
   */
  private static final int ANIMATED_JUMP_THRESHOLD = dpToPx(8);
  /**
   * Supplies the RecyclerView and the ScrollProvider, and receives state and scroll fraction
   * callbacks.
   */
  private FastScroller host;
  private RecyclerView recyclerView;
  private ValueAnimator gapAnimator;
  private FastScroller.ScrollProvider scrollProvider;
  private ValueAnimator slideAnimator;
  private ValueAnimator alphaAnimator;
  /**
   * Posted by scheduleHide: fades the indicator and, unless keepVisible is set, slides the thumb
   * out, which slideThumbOut only does from state 1.
   */
  private Runnable hideRunnable = new Runnable() {
    @Override public void run() {
      animateFadeOut();
      if (!keepVisible) {
        slideThumbOut();
      }
    }
  };
  /**
   * Copies the Scroller's current Y into scrollOffset and reposts itself each frame until the
   * Scroller finishes; if the thumb is still shown then, the 2.5s hide is scheduled.
   */
  private Runnable scrollRunnable = new Runnable() {
    @Override public void run() {
      if (scroller.computeScrollOffset()) {
        setScrollOffset(scroller.getCurrY());
      }
      if (!scroller.isFinished()) {
        postScrollUpdate();
      } else if (state == 1) {
        scheduleHideLong();
      }
    }
  };
  // 0: hidden, 1: shown, 2: sliding out, 3: thumb dragged.
  private int state;
  private Drawable thumb;
  /**
   * 0 means fully in, 1 means moved right by one thumb width; it starts at 1 so the first slide in
   * comes from outside.
   */
  private float slideOut = 1;
  /**
   * Indicator opacity from 0 to 1; computeIndicatorRect also scales the bubble's width by it.
   */
  private float alpha;
  /**
   * True from fadeIn until a fade out reaches alpha 0; animateNarrow and animateFadeOut do nothing
   * while it is false.
   */
  private boolean visible;
  private boolean keepVisible;
  /**
   * Minimum vertical finger travel in pixels before a drag step is applied; lastTouchY is not
   * updated for smaller moves, so they add up until they pass it.
   */
  private int touchSlop;
  private SectionIndicatorDrawable indicator;
  private Scroller scroller;
  private float millisPerPixel;
  /**
   * thumbRect and indicatorRect hold the bounds from the last draw, clipRect the padded content
   * area, dirtyRect the region to invalidate, and tempRect is scratch space.
   */
  private Rect thumbRect = new Rect();
  private Rect clipRect = new Rect();
  private Rect dirtyRect = new Rect();
  private Rect tempRect = new Rect();
  private Rect indicatorRect = new Rect();
  private int thumbHeight;
  private int thumbWidth;
  /**
   * Stops animateFadeOut from restarting a fade that is already running.
   */
  private boolean fadingOut;
  private float indicatorGap = WIDE_GAP;
  /**
   * Finger Y at the last drag step that was applied.
   */
  private float lastTouchY;

  /**
   * Needs the host to already hold its RecyclerView and provider; the thumb's intrinsic size is
   * read once here, so a later change to the drawable does not resize the thumb.
   */
  public FastScrollerDecoration(FastScroller host) {
    this.host = host;
    scrollProvider = host.getScrollProvider();
    recyclerView = this.host.getRecyclerView();
    Context context = recyclerView.getContext();
    touchSlop = 2;
    thumb = ContextCompat.getDrawable(context, FastScrollerResources.THUMB_RES_ID);
    thumbHeight = thumb.getIntrinsicHeight();
    thumbWidth = thumb.getIntrinsicWidth();
    indicator = new SectionIndicatorDrawable();

    initAnimators();
    initScroller();
  }

  /**
   * Truncates toward zero using the system display density; 8dp at density 2.625 gives 21px.
   */
  public static int dpToPx(int dp) {
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * Only runs while the indicator is visible, and starts from the current gap, so it picks up
   * smoothly from a wide animation still in progress.
   */
  private void animateNarrow() {
    if (!visible) {
      return;
    }
    gapAnimator.setDuration(200);
    gapAnimator.setFloatValues(indicatorGap, NARROW_GAP);
    gapAnimator.start();
  }

  /**
   * Thumb position as a fraction of its travel: with track 1000 and thumb 100, offset 225 gives
   * 0.25, or 0.75 in a reversed layout.
   */
  private float getScrollPercent() {
    float percent = scrollOffset / (getTrackHeight() - thumbHeight);
    // In a reversed layout, reverse the scroll direction.
    return isReverseLayout() ? 1 - percent : percent;
  }

  /**
   * Adds to percent the thumb offset (track height minus the offset when reversed) divided by the
   * scroll range; the sum is what getTextForRatio receives.
   */
  private float getIndicatorPosition(float percent) {
    float position = isReverseLayout() ? getTrackHeight() - scrollOffset : scrollOffset;
    position /= scrollProvider.getScrollRange();
    return percent + position;
  }

  // Called by the animator.
  private void setIndicatorAlpha(float alpha) {
    // Converts 0..1 to the Drawable's 0..255 range, so 0.5 gives 127.
    this.alpha = alpha;
    indicator.setAlpha((int) (alpha * 255));
    dirtyRect.union(indicatorRect);
    invalidateDirty();
  }

  /**
   * The millisPerPixel field holds DensityUtil.durationPerPixel, so this is milliseconds, rounded up:
   * 300px at 0.5 gives 150.
   */
  private int getScrollDuration(int distance) {
    return (int) Math.ceil(Math.abs(distance) * millisPerPixel);
  }

  /**
   * Last fraction passed to the host through onScrollFractionChanged.
   */
  private float scrollFraction;
  private void setScrollFraction(float fraction) {
    scrollFraction = fraction;
    host.onScrollFractionChanged(fraction);
  }

  private void notifyStateChanged() {
    // The provider is told first, then the host.
    scrollProvider.onStateChanged(state);
    host.onStateChanged(state);
  }

  /**
   * Vertical space inside the padding: the thumb's full travel plus its own height.
   */
  private int getTrackHeight() {
    return recyclerView.getHeight()
        - recyclerView.getPaddingTop()
        - recyclerView.getPaddingBottom();
  }

  private int getTrackWidth() {
    return recyclerView.getWidth()
        - recyclerView.getPaddingLeft()
        - recyclerView.getPaddingRight();
  }

  private int getThumbLeft() {
    // At slideOut 0 the thumb sits just inside the right padding. At 1 it moves one thumb width
    // right, into the padding or off the view, where clipRect hides it. Example: width 1080, no
    // padding, thumbWidth 40 gives 1040 at 0 and 1080 at 1.
    return recyclerView.getWidth() - thumbWidth
        - recyclerView.getPaddingRight() + (int) (slideOut * thumbWidth);
  }

  // Called by the animator.
  private void setIndicatorGap(float indicatorGap) {
    // Both the old and the new bubble rects go into the dirty region, so the area the bubble
    // leaves is redrawn too.
    computeIndicatorRect(tempRect);
    dirtyRect.union(tempRect);
    this.indicatorGap = indicatorGap;
    computeIndicatorRect(tempRect);
    dirtyRect.union(tempRect);
    invalidateDirty();
  }

  private int getThumbTop() {
    // scrollOffset is measured from the top padding, so an offset of 0 puts the thumb right under
    // it.
    return (int) (scrollOffset + recyclerView.getPaddingTop());
  }

  /**
   * Unlike animateNarrow there is no visible check; touch down calls it right after fadeIn.
   */
  private void animateWide() {
    gapAnimator.setDuration(200);
    gapAnimator.setFloatValues(indicatorGap, WIDE_GAP);
    gapAnimator.start();
  }

  private void animateFadeOut() {
    // A fade out starts only while the indicator is visible and no fade out is running; the alpha
    // end listener clears visible once alpha reaches 0.
    if (!visible || fadingOut) {
      return;
    }
    fadingOut = true;
    alphaAnimator.setFloatValues(alpha, 0);
    alphaAnimator.setDuration(150);
    alphaAnimator.start();
  }

  private void slideThumbOut() {
    // Only a shown thumb slides out. The end listener moves to state 0 once slideOut reaches 1.
    if (state != 1) {
      return;
    }
    setScrollState(2);
    slideAnimator.setFloatValues(slideOut, 1);
    slideAnimator.setDuration(150);
    slideAnimator.start();
  }

  private void cancelTouchIfActive() {
    // If we're actively touching the view, cancel the touch.
    // The user must lift and touch again.
    if (state == 3) {
      sendCancelEvent();
    }
  }

  private void slideThumbIn() {
    // Only from hidden or sliding out. State becomes 1 before the animation starts, so the slide
    // end listener, which needs slideOut at 1, leaves it at 1.
    if (state != 2 && state != 0) {
      return;
    }
    setScrollState(1);
    // Starts from the current slideOut, so a slide out cut short reverses from where it was.
    slideAnimator.setFloatValues(slideOut, 0);
    slideAnimator.setDuration(100);
    slideAnimator.start();
  }

  private void invalidateDirty() {
    // dirtyRect keeps growing across updates until onDrawOver empties it, so several changes
    // between frames are all redrawn.
    recyclerView.invalidate(dirtyRect);
  }

  private boolean isScrollable() {
    // A zero range turns off touch handling and onScrolled's sync, which divides by the range.
    return scrollProvider.isFastScrollEnabled() && scrollProvider.getScrollRange() > 0;
  }

  private boolean isPointInThumb(float x, float y) {
    // Tests against the thumb bounds from the last draw, after truncating the touch point to whole
    // pixels.
    return thumbRect.contains((int) x, (int) y);
  }

  private boolean isReverseLayout() {
    return scrollProvider.isReverseLayout();
  }

  private boolean isScrollAnimating() {
    return !scroller.isFinished();
  }

  private boolean shouldShowIndicator() {
    return scrollProvider.isBubbleEnabled();
  }

  private void postScrollUpdate() {
    // Runs scrollRunnable on the RecyclerView's next animation frame.
    ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
  }

  private void cancelHide() {
    recyclerView.removeCallbacks(hideRunnable);
  }

  private void setScrollState(int state) {
    // Repeated states are dropped, so the provider and host only hear real changes.
    if (this.state == state) {
      return;
    }
    this.state = state;
    notifyStateChanged();
    updateStateDrawable();
  }

  private void updateStateDrawable() {
    int[] stateSet = state == 3 ? PRESSED_STATE_SET : EMPTY_STATE_SET;
    // Only a stateful drawable takes the pressed state.
    if(thumb != null && thumb.isStateful()) {
      thumb.setState(stateSet);
    }
  }

  // Called by the animator.
  private void setSlideOut(float slideOut) {
    // Old and new thumb rects are both marked dirty, so the strip the thumb leaves is redrawn.
    computeThumbRect(tempRect);
    dirtyRect.union(tempRect);
    this.slideOut = slideOut;
    computeThumbRect(tempRect);
    dirtyRect.union(tempRect);
    invalidateDirty();
  }

  /**
   * Each animator gets only listeners here; start values and durations are set each time it is
   * started.
   */
  private void initAnimators() {
    // Thumb slide animator.
    slideAnimator = ValueAnimator.ofFloat();
    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        setSlideOut(value);
      }
    });
    slideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // Reaching 1 means the thumb is fully out, so it counts as hidden. A slide in ends at 0 and
        // leaves state 1 unchanged.
        if (slideOut == 1) {
          setScrollState(0);
        }
      }
    });

    // Gap animator.
    gapAnimator = ValueAnimator.ofFloat();
    gapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        setIndicatorGap(value);
      }
    });

    alphaAnimator = ValueAnimator.ofFloat();
    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        setIndicatorAlpha(alpha);
      }
    });
    alphaAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // Only a fade reaching 0 clears visible; a fade in ends at 1 and keeps it. fadingOut is
        // cleared in both cases, so a new fade out can start.
        if (alpha == 0) {
          visible = false;
        }
        fadingOut = false;
      }
    });
  }

  private void scheduleHide(int delay) {
    // Removing a pending hide first means only the latest delay applies.
    cancelHide();
    recyclerView.postDelayed(hideRunnable, delay);
  }

  private void initScroller() {
    scroller = new Scroller(recyclerView.getContext(), SCROLL_INTERPOLATOR);
    millisPerPixel = DensityUtil.durationPerPixel(recyclerView.getContext().getResources()
        .getDisplayMetrics());
  }

  private void scheduleHideSoon() {
    scheduleHide(1000);
  }

  private void fadeIn() {
    // Clearing fadingOut lets a later animateFadeOut start even if this fade in cut a fade out
    // short.
    visible = true;
    fadingOut = false;
    alphaAnimator.setFloatValues(alpha, 1);
    alphaAnimator.setDuration(100);
    alphaAnimator.start();
  }

  private void scheduleHideLong() {
    scheduleHide(2500);
  }

  /**
   * Drops a pending frame step and a pending hide; running animators keep going.
   */
  void cancelAllCallbacks() {
    recyclerView.removeCallbacks(scrollRunnable);
    recyclerView.removeCallbacks(hideRunnable);
  }

  private void setIndicatorText(String s) {
    // Text is cut to fit at the widest gap: track 1080, thumb 40 and gap 50 leave 990px, from
    // which ellipsizeText also subtracts the bubble's padding.
    float availableSpace = getTrackWidth() - thumbWidth - WIDE_GAP;
    String ellipsized = indicator.ellipsizeText(availableSpace, s);
    indicator.setText(ellipsized);
  }

  private void computeIndicatorRect(Rect result) {
    // The right edge sits indicatorGap left of the thumb and the width scales with alpha, so the
    // bubble grows leftward as it fades in: thumb left 1040, gap 21, width 200 and alpha 0.5 give
    // left 919 and right 1019.
    int left = (int) (thumbRect.left - indicatorGap - indicator.getIntrinsicWidth() * alpha);
    int top = thumbRect.centerY() - indicator.getIntrinsicHeight() / 2;
    result.set(left, top,
        (int) (thumbRect.left - indicatorGap),
        top + indicator.getIntrinsicHeight());
  }

  private void syncScrollPosition(boolean fast) {
    // fast lets moveThumbTo animate a long jump, while onScrolled passes false so the thumb tracks
    // the list directly.
    int offset = scrollProvider.getCurrentOffset();
    int range = scrollProvider.getScrollRange();
    // Example: offset 500, range 2000 gives 0.25. With track 1000 and thumb 100 the thumb goes to
    // 225px.
    float percent = (float) offset / range;
    // In a reversed layout, reverse the scroll direction.
    moveThumbTo((isReverseLayout() ? 1 - percent : percent) * (getTrackHeight() - thumbHeight), fast);
    // The host gets the unreversed fraction, even in a reversed layout.
    setScrollFraction(percent);
  }

  private void updateTrackRect() {
    // The clip is the padded content area, so a thumb slid into the right padding is hidden.
    clipRect.set(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
        recyclerView.getPaddingLeft() + getTrackWidth(),
        recyclerView.getPaddingTop() + getTrackHeight());
  }

  private void updateBounds() {
    // The thumb rect must come first, since the indicator rect is placed from it.
    computeThumbRect(thumbRect);
    computeIndicatorRect(indicatorRect);
    updateTrackRect();
  }

  private void updateIndicatorText(float percent) {
    float indicatorPosition = getIndicatorPosition(percent);
    setIndicatorText(scrollProvider.getTextForRatio(indicatorPosition));
  }

  private void computeThumbRect(Rect result) {
    result.top = getThumbTop();
    result.bottom = result.top + thumbHeight;
    result.left = getThumbLeft();
    result.right = result.left + thumbWidth;
  }

  private void moveThumbTo(float destination, boolean fast) {
    // Clamps to the thumb's travel: with track 1000 and thumb 100, -30 becomes 0 and 950 becomes
    // 900.
    destination = Math.max(0, Math.min(destination, getTrackHeight() - thumbHeight));
    if (!isScrollAnimating() && fast) {
      if (Math.abs(destination - scrollOffset) > ANIMATED_JUMP_THRESHOLD) {
        // Large jumps are animated with the scroller.
        cancelHide();
        // A drag in progress is cancelled and the state forced to 1 before the jump, and the
        // indicator fades out.
        cancelTouchIfActive();
        setScrollState(1);
        animateFadeOut();
        float start = scrollOffset;
        int distance = (int) (destination - start);
        // At least 250ms: 300px at 0.5ms per pixel gives 150, so 250 is used.
        int duration = Math.max(250, getScrollDuration(distance));
        scroller.startScroll(0, (int) start, 0, distance, duration);
        postScrollUpdate();
      } else {
        setScrollOffset(destination);
      }
    } else if (isScrollAnimating()) {
      // While the scroller runs, retarget it to the new destination.
      int currentY = scroller.getCurrY();
      int scrollDeltaNeeded = (int) (destination - currentY);
      int correctionDuration = getScrollDuration(scrollDeltaNeeded);
      int remainingDuration = scroller.getDuration() - scroller.timePassed();
      // Example: a 600ms correction with 200ms left gives 400, more than 250, so the animation is
      // lengthened by 400ms.
      int extraDuration = correctionDuration - remainingDuration;
      if (extraDuration > 250) {
        // Where the correction duration exceed the current fling's leftover,
        // extend it.
        scroller.extendDuration(extraDuration);
      }
      // Moves the Scroller's end point; its current Y keeps going from where it is toward the new
      // target.
      scroller.setFinalY((int) destination);
    } else {
      // Without fast and with no animation running, the thumb jumps straight to the clamped
      // destination.
      setScrollOffset(destination);
    }
  }

  private void setScrollOffset(float newOffset) {
    // Same pattern as setSlideOut: old and new thumb rects are both marked dirty.
    computeThumbRect(tempRect);
    dirtyRect.union(tempRect);
    scrollOffset = newOffset;
    computeThumbRect(tempRect);
    dirtyRect.union(tempRect);
    invalidateDirty();
  }

  /**
   * Thumb top in pixels below the top padding, kept between 0 and track height minus thumb height.
   */
  private float scrollOffset;

  private void sendCancelEvent() {
    long now = SystemClock.uptimeMillis();
    // A synthetic cancel at (0, 0) is fed to the RecyclerView's own onTouchEvent, then recycled,
    // and parents may intercept touches again.
    MotionEvent cancel = MotionEvent.obtain(now, now,
        MotionEvent.ACTION_CANCEL, 0, 0, 0);
    recyclerView.onTouchEvent(cancel);
    cancel.recycle();
    recyclerView.requestDisallowInterceptTouchEvent(false);
  }

  public int getState() {
    return state;
  }

  public void updateIfShown() {
    // Hidden or sliding-out thumbs are left alone; otherwise the resync uses fast, so a large
    // change is animated.
    if (state == 2 || state == 0) {
      return;
    }
    syncScrollPosition(true);
  }

  public void onScrolled(int dx, int dy) {
    // Only vertical scrolls count, and nothing is synced while dragging, since the drag itself
    // places the thumb and drives the list.
    if (dy == 0) {
      return;
    }
    if (state == 3) {
      // The thumb is being dragged.
      return;
    }
    if (!isScrollable()) {
      return;
    }
    // After the sync the thumb slides in, the indicator fades, and the 2.5s hide is scheduled
    // again.
    syncScrollPosition(false);
    slideThumbIn();
    animateFadeOut();
    scheduleHideLong();
  }

  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
    return handleTouch(rv, event);
  }

  public boolean handleTouch(RecyclerView rv, MotionEvent event) {
    // Returning true claims the gesture; nothing is claimed while hidden, unscrollable, animating
    // a jump or waiting on adapter updates.
    if (state == 0) {
      return false;
    }
    if (!isScrollable()) {
      return false;
    }
    if (isScrollAnimating()) {
      return false;
    }
    if (recyclerView.hasPendingAdapterUpdates()) {
      return false;
    }
    // Any action not listed below, such as a second finger, is left to the list.
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        if (state == 3) {
          float y = event.getY();
          float dy = y - lastTouchY;
          if (Math.abs(dy) < touchSlop) {
            return true;
          }
          // p is the finger's distance left of the right edge inside the padding, as a fraction:
          // width 1000 and x 700 give p 0.3 and scale (1 - 0.2)^2 = 0.64, so a 10px move becomes
          // 6.4px.
          int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
          float p =  (width - event.getX()) / width;
          float thresh = 0.1f;
          // Dragging further left of the edge moves the thumb more slowly.
          float scaleFactor = p > thresh ? (float) Math.pow(1 - (p - thresh), 2) : 1;
          dy *= scaleFactor;
          moveThumbTo(scrollOffset + dy, false);
          lastTouchY = y;
          // The list follows the thumb's clamped position, not the raw finger.
          float scrollPercent = getScrollPercent();
          if (shouldShowIndicator()) {
            updateIndicatorText(scrollPercent);
          }
          scrollProvider.scrollToRatio(scrollPercent);
          setScrollFraction(scrollPercent);
          return true;
        }
        break;
      case MotionEvent.ACTION_DOWN:
        // State 0 has already returned above, so slideThumbIn here only reverses a slide out.
        // Disallowing interception keeps parents from taking the drag.
        if (isPointInThumb(event.getX(), event.getY())) {
          cancelHide();
          slideThumbIn();
          setScrollState(3);
          lastTouchY = event.getY();
          float scrollPercent = getScrollPercent();
          if (shouldShowIndicator()) {
            updateIndicatorText(scrollPercent);
            fadeIn();
            animateWide();
          }
          rv.requestDisallowInterceptTouchEvent(true);
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Ends the drag: parents may intercept again, the thumb hides after 1s, and the gap
        // narrows.
        if (state == 3) {
          rv.requestDisallowInterceptTouchEvent(false);
          setScrollState(1);
          scheduleHideSoon();
          animateNarrow();
          return true;
        }
        break;
      default:
        break;
    }
    return false;
  }

  @Override public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(canvas, parent, state);
    // Emptied on every draw, so the next round of updates builds a new dirty region.
    dirtyRect.setEmpty();
    if (this.state == 0) {
      // The thumb is hidden.
      return;
    }
    canvas.save();
    // Bounds are recomputed every draw from the current offset, slideOut, gap and alpha.
    updateBounds();
    canvas.clipRect(clipRect);
    thumb.setBounds(thumbRect);
    thumb.draw(canvas);
    indicator.setBounds(indicatorRect);
    indicator.draw(canvas);
    canvas.restore();
  }
}
