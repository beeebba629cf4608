// Stand-in for the PinLockView library's (com.andrognito.pinlockview, not served) PinLockView:
// a 0-9 keypad with a delete key that builds a 4-digit PIN, fills the attached dots and reports
// each change, an emptied PIN and the completed PIN to its listener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    /**
     * The PIN length is fixed at 4 in this stub, unlike the library's PinLockView, which defaults
     * to 4 but takes it from an XML attribute or from setPinLength.
     */
    private static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Delete"};

    private final Button[] keys = new Button[KEYS.length];
    private String pin = "";
    private boolean showDeleteButton = true;
    private IndicatorDots indicatorDots;
    private PinLockListener pinLockListener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            keys[i] = new Button(context);
            keys[i].setText(key);
            // The delete key here only reacts to a click, unlike the library, where a long press
            // on delete also clears the whole PIN and reports onEmpty.
            keys[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (key.equals("Delete")) onDelete();
                    else onNumber(key);
                }
            });
            row.addView(keys[i]);
        }
        keys[9].setVisibility(INVISIBLE);
        updateDeleteButton();
    }

    private void onNumber(String digit) {
        if (pin.length() < PIN_LENGTH) {
            pin = pin + digit;
            updateDots();
            if (pinLockListener != null) {
                if (pin.length() == PIN_LENGTH) pinLockListener.onComplete(pin);
                else pinLockListener.onPinChange(pin.length(), pin);
            }
        } else if (!showDeleteButton) {
            // Without a delete key a full PIN starts over with this digit.
            resetPinLockView();
            pin = digit;
            updateDots();
            if (pinLockListener != null) pinLockListener.onPinChange(pin.length(), pin);
        } else if (pinLockListener != null) {
            pinLockListener.onComplete(pin);
        }
    }

    private void onDelete() {
        if (pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
            updateDots();
            if (pinLockListener != null) {
                if (pin.length() == 0) pinLockListener.onEmpty();
                else pinLockListener.onPinChange(pin.length(), pin);
            }
        } else if (pinLockListener != null) {
            pinLockListener.onEmpty();
        }
    }

    private void updateDots() {
        if (indicatorDots != null) indicatorDots.updateDot(pin.length());
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        keys[11].setVisibility(showDeleteButton && pin.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public void setButtonSize(int buttonSize) {
        for (Button key : keys) {
            key.setLayoutParams(new LayoutParams(buttonSize, buttonSize));
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setPinLength(PIN_LENGTH);
        dots.updateDot(pin.length());
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        updateDeleteButton();
    }

    public void setPinLockListener(PinLockListener listener) {
        pinLockListener = listener;
    }

    /** Clears the entered PIN and empties the dots. */
    public void resetPinLockView() {
        pin = "";
        updateDots();
    }
}
