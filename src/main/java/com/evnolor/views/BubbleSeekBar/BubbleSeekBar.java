/*
 * Custom-drawn slider for whole numbers from MIN to MAX. onDraw paints a grey track, an accent
 * part up to the thumb, the thumb, and an accent bubble holding the number. Touches map x onto the
 * track through moveTo, which rounds to the nearest value and repaints and notifies only when the
 * value changes. The track ends are inset by the bubble radius so the bubble fits at either end.
 * trackStart and trackEnd feed both drawing and touch mapping.
 */
package com.evnolor.views.BubbleSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Whole-number slider from MIN to MAX (grid columns) with the value drawn in a bubble above the
 * thumb. The listener hears every change made by the user's touch, not setProgress.
 */
public class BubbleSeekBar extends View {

    private static final int MIN = 1;
    private static final int MAX = 6;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are in pixels, converted from dp once in the constructor.
     */
    private final float trackHeight;
    private final float thumbRadius;
    private final float bubbleRadius;
    /**
     * Stays within MIN..MAX because setProgress and moveTo both clamp.
     */
    private int progress = MIN;
    private ProgressListenerAdapter listener;

    /**
     * Override only what is needed; the base does nothing.
     */
    public static abstract class ProgressListenerAdapter {
        public void onProgressChanged(int progress, float progressFloat) {
        }
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackHeight = dp(3);
        thumbRadius = dp(8);
        bubbleRadius = dp(16);
        // The accent follows the theme's colorAccent; the fixed orange is used when the theme
        // gives no colour.
        int accent = resolveColor(context, android.R.attr.colorAccent, 0xFFFF9800);
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(accent);
        activePaint.setStrokeWidth(trackHeight);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        // Falls back unless the theme has the attribute and it resolves to a plain colour integer.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    /**
     * Rounded to the nearest whole value and kept within MIN..MAX.
     */
    public void setProgress(float value) {
        progress = clamp(Math.round(value));
        invalidate();
    }

    public void setOnProgressChangedListener(ProgressListenerAdapter listener) {
        this.listener = listener;
    }

    private static int clamp(int value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    private float trackStart() {
        return getPaddingLeft() + bubbleRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - bubbleRadius;
    }

    private float thumbX() {
        // Linear map of progress onto the track: with a 400 px width, no padding and a 48 px
        // bubble radius the track runs 48..352, so progress 4 sits at 48 + 304 × 3/5 = 230.4.
        return trackStart() + (trackEnd() - trackStart()) * (progress - MIN) / (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the bubble diameter, a 6 dp gap, the thumb diameter and the padding; the
        // width takes what the parent allows.
        int wanted = (int) (getPaddingTop() + bubbleRadius * 2 + dp(6) + thumbRadius * 2 + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's centre line sits one thumb radius above the bottom padding, so the thumb
        // touches the bottom of the content area.
        float trackY = getHeight() - getPaddingBottom() - thumbRadius;
        float x = thumbX();
        canvas.drawLine(trackStart(), trackY, trackEnd(), trackY, trackPaint);
        canvas.drawLine(trackStart(), trackY, x, trackY, activePaint);
        canvas.drawCircle(x, trackY, thumbRadius, activePaint);

        float bubbleY = getPaddingTop() + bubbleRadius;
        canvas.drawCircle(x, bubbleY, bubbleRadius, activePaint);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the digits are centred on bubbleY.
        float textY = bubbleY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), x, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once a drag has
                    // started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the last value reached.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float x) {
        float span = trackEnd() - trackStart();
        if (span <= 0) {
            return;
        }
        // Touches past either end are pinned to 0 or 1, so the value never leaves the range.
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / span));
        // With the track above, x = 200 gives fraction 152/304 = 0.5, and 1 + 0.5 × 5 = 3.5 rounds
        // to 4.
        int value = clamp(Math.round(MIN + fraction * (MAX - MIN)));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                // Both arguments carry the same whole value; the float one is just widened.
                listener.onProgressChanged(progress, progress);
            }
        }
    }
}
