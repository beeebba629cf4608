// Stand-in for the PinLockView library's (com.andrognito.pinlockview, not served) IndicatorDots:
// a row of dots, one filled for each digit entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    private static final int DOT_COLOR = 0xFF7B1FA2;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    void setPinLength(int pinLength) {
        removeAllViews();
        // Dot size, spacing and colour are fixed in this stub and the XML attributes are ignored,
        // unlike the library's IndicatorDots, which reads dot diameter, spacing and drawables from
        // them.
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDot(0);
    }

    void updateDot(int length) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), DOT_COLOR);
            if (i < length) dot.setColor(DOT_COLOR);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setActivated(i < length);
        }
    }
}
