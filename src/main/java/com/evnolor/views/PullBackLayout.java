package com.evnolor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Frame whose content can be dragged down to dismiss it. Sideways moves are left to the children
 * (a ViewPager keeps its swipes); a downward drag moves the content and reports progress 0..1
 * (drag distance over the layout height). Released past a quarter of the height, or flung down,
 * it completes and the content stays where it is; otherwise it cancels and slides back.
 */
public class PullBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    private PullCallback callback;

    public interface PullCallback {
        void onStart();

        void onPull(float progress);

        void onCancel();

        void onComplete();
    }

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 1/8 makes the helper's touch slop eight times the system value. A move
        // must be long before a drag starts, and shorter gestures stay with the children.
        dragHelper = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(PullCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until the helper sees a drag start, events go on to the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the slide back one frame at a time and stops asking for frames once settled.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be grabbed. The drag then moves that child.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Together with a horizontal range of 0, this means sideways moves never start a
            // capture, so a ViewPager keeps its swipes.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Only downward pulls; the content never moves above its place.
            return Math.max(0, top);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets vertical slop start a capture.
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Called on every capture, including a new grab during the slide back.
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null && getHeight() > 0) {
                // Example: 200 px down in an 800 px layout reports 0.25. The value is capped at 1.
                // It is also reported while the content slides back to 0.
                callback.onPull(Math.min(1f, (float) top / getHeight()));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            // top > 0 rejects a fling when the content has not moved at all.
            boolean flungDown = yvel > minFlingVelocity && top > 0;
            // Integer division: with a height of 800, a release below 200 px completes.
            if (top > getHeight() / 4 || flungDown) {
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                // onCancel comes before the slide back starts. onPull then follows the content
                // back down to 0.
                if (callback != null) {
                    callback.onCancel();
                }
                if (dragHelper.settleCapturedViewAt(0, 0)) {
                    ViewCompat.postInvalidateOnAnimation(PullBackLayout.this);
                }
            }
        }
    }
}
