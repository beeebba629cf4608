/*
 * Maps each constant to an integer code and builds a fresh Android Interpolator for it on every
 * call.
 */
package app.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public enum InterpolatorType {
    NORMAL(0),
    BOUNCE(1),
    DECELERATE(2),
    ACCELERATEDECELERATE(3);

    private final int value;

    InterpolatorType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * The match is made on the int code. NORMAL (0) matches none of the checks, so it gets an
     * AccelerateInterpolator, as would any other code.
     */
    public final Interpolator createInterpolator() {
        if (value == BOUNCE.value) {
            return new BounceInterpolator();
        }
        if (value == DECELERATE.value) {
            return new DecelerateInterpolator();
        }
        if (value == ACCELERATEDECELERATE.value) {
            return new AccelerateDecelerateInterpolator();
        }
        return new AccelerateInterpolator();
    }
}
