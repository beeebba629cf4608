// Stand-in for com.hoanganhtuan95ptit.contrast.ContrastFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// a slider scales the colours around mid-grey (colour matrix), Apply writes the result to a new file.
package com.hoanganhtuan95ptit.contrast;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.hoanganhtuan95ptit.EditToolFragment;

public class ContrastFragment extends EditToolFragment {

    private ContrastListener listener;

    public static ContrastFragment newInstance(String path, ContrastListener listener) {
        ContrastFragment fragment = new ContrastFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int initialLevel() {
        return 50;
    }

    /** Level 50 leaves the image as it is; 0 flattens it to grey, 100 doubles the contrast. */
    @Override
    protected Bitmap edit(Bitmap source, int level) {
        float scale = level / 50f;
        float shift = 128 * (1 - scale);
        return applyColorMatrix(source, new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0}));
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onContrastApplied(outputPath);
    }
}
