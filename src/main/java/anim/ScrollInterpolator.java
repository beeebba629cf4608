package anim;

import android.view.animation.Interpolator;

/**
 * Ease-out curve for the fast-scroll thumb: quick start, slow finish (1 - (1 - t)^5).
 */
public class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // Shifts t into -1..0, so 0 maps to 0 and 1 maps to 1; t = 0.5 gives 0.96875.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
