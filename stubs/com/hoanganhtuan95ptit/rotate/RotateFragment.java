// Stand-in for com.hoanganhtuan95ptit.rotate.RotateFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// Apply turns the image 90 degrees clockwise and writes it to a new file.
package com.hoanganhtuan95ptit.rotate;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.hoanganhtuan95ptit.EditToolFragment;

public class RotateFragment extends EditToolFragment {

    private RotateListener listener;

    public static RotateFragment newInstance(String path, RotateListener listener) {
        RotateFragment fragment = new RotateFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected Bitmap edit(Bitmap source, int level) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onRotateApplied(outputPath);
    }
}
