// Stand-in for cropper.CropFragment of the unserved com.hoanganhtuan95ptit photo-editor library:
// a slider sets how much of each side is kept around the centre, Apply writes the crop to a new file.
package cropper;

import android.graphics.Bitmap;

import com.hoanganhtuan95ptit.EditToolFragment;

public class CropFragment extends EditToolFragment {

    private CropListener listener;

    public static CropFragment newInstance(String path, CropListener listener) {
        CropFragment fragment = new CropFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int initialLevel() {
        return 80;
    }

    /** Keeps the centred part of the image, level percent of each side (at least 10%). */
    @Override
    protected Bitmap edit(Bitmap source, int level) {
        float keep = Math.max(level, 10) / 100f;
        int width = Math.max(1, Math.round(source.getWidth() * keep));
        int height = Math.max(1, Math.round(source.getHeight() * keep));
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @Override
    protected void onApplied(String outputPath) {
        listener.onCropApplied(outputPath);
    }
}
