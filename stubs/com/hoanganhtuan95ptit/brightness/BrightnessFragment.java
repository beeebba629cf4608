// Stand-in for com.hoanganhtuan95ptit.brightness.BrightnessFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// a slider shifts every colour channel (colour matrix), Apply writes the result to a new file.
package com.hoanganhtuan95ptit.brightness;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.hoanganhtuan95ptit.EditToolFragment;

public class BrightnessFragment extends EditToolFragment {

    private BrightnessListener listener;

    public static BrightnessFragment newInstance(String path, BrightnessListener listener) {
        BrightnessFragment fragment = new BrightnessFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int initialLevel() {
        return 50;
    }

    /** Level 50 leaves the image as it is; 0 and 100 shift each channel by -100 and +100. */
    @Override
    protected Bitmap edit(Bitmap source, int level) {
        float shift = (level - 50) * 2f;
        return applyColorMatrix(source, new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0}));
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onBrightnessApplied(outputPath);
    }
}
