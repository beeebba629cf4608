// Stand-in for com.hoanganhtuan95ptit.fillter.FilterFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// applies a sepia filter (colour matrix), Apply writes the result to a new file.
package com.hoanganhtuan95ptit.fillter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.hoanganhtuan95ptit.EditToolFragment;

public class FilterFragment extends EditToolFragment {

    private FilterListener listener;

    public static FilterFragment newInstance(String path, FilterListener listener) {
        FilterFragment fragment = new FilterFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected Bitmap edit(Bitmap source, int level) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.89f, 0.71f, 1f);
        matrix.postConcat(sepia);
        return applyColorMatrix(source, matrix);
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onFilterApplied(outputPath);
    }
}
