// Stand-in for the screen shared by the tools of the unserved com.hoanganhtuan95ptit photo-editor
// library (brightness, contrast, fillter, rotate, saturation, cropper): a preview of the edit, a
// strength slider for tools that have one and an Apply button that writes the edit to a new file.
package com.hoanganhtuan95ptit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class EditToolFragment extends Fragment {

    private static final int PREVIEW_SIDE = 1024;
    private static final int OUTPUT_SIDE = 4096;

    protected String path;
    private Bitmap preview;
    private ImageView previewView;
    private int level;

    /** Starting slider level (0..100), or -1 for a tool without a slider. */
    protected int initialLevel() {
        return -1;
    }

    protected abstract Bitmap edit(Bitmap source, int level);

    protected abstract void onApplied(String outputPath);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        // Keeps taps off the editor screen underneath.
        root.setClickable(true);

        previewView = new ImageView(inflater.getContext());
        previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(previewView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        level = initialLevel();
        if (level >= 0) {
            SeekBar seekBar = new SeekBar(inflater.getContext());
            seekBar.setMax(100);
            seekBar.setProgress(level);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    level = progress;
                    showPreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Button apply = new Button(inflater.getContext());
        apply.setText("Apply");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply();
            }
        });
        root.addView(apply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        preview = decode(path, PREVIEW_SIDE);
        showPreview();
        return root;
    }

    private void showPreview() {
        if (preview != null) {
            previewView.setImageBitmap(edit(preview, level));
        }
    }

    /** Edits the image at up to OUTPUT_SIDE pixels, writes it to a new file, reports it, closes. */
    private void apply() {
        Bitmap source = decode(path, OUTPUT_SIDE);
        if (source != null) {
            String output = write(edit(source, level));
            if (output != null) {
                onApplied(output);
            }
        }
        getFragmentManager().popBackStack();
    }

    private String write(Bitmap bitmap) {
        boolean png = path.toLowerCase().endsWith(".png");
        File dir = new File(requireContext().getCacheDir(), "edited");
        dir.mkdirs();
        OutputStream out = null;
        try {
            File file = File.createTempFile("edit_", png ? ".png" : ".jpg", dir);
            out = new FileOutputStream(file);
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the bitmap through a colour matrix into a new bitmap of the same size. */
    protected static Bitmap applyColorMatrix(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
