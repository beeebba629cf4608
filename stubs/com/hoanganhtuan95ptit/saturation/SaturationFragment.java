// Stand-in for com.hoanganhtuan95ptit.saturation.SaturationFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// a slider sets the colour saturation (colour matrix), Apply writes the result to a new file.
package com.hoanganhtuan95ptit.saturation;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.hoanganhtuan95ptit.EditToolFragment;

public class SaturationFragment extends EditToolFragment {

    private SaturationListener listener;

    public static SaturationFragment newInstance(String path, SaturationListener listener) {
        SaturationFragment fragment = new SaturationFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int initialLevel() {
        return 50;
    }

    /** Level 50 leaves the image as it is; 0 is black and white, 100 doubles the saturation. */
    @Override
    protected Bitmap edit(Bitmap source, int level) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(level / 50f);
        return applyColorMatrix(source, matrix);
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onSaturationApplied(outputPath);
    }
}
