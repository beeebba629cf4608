package util;

import android.util.DisplayMetrics;

public class DensityUtil {

    /** Thumb animation speed: milliseconds per dp moved. */
    private static final float MILLIS_PER_DP = 1.0f;

    /**
     * Milliseconds per pixel at the given density, so a move takes the same time on every screen:
     * at density 2, 300px take 150 ms.
     */
    public static float durationPerPixel(DisplayMetrics metrics) {
        // density is pixels per dp, so milliseconds per dp divided by it gives milliseconds per
        // pixel.
        return MILLIS_PER_DP / metrics.density;
    }
}
