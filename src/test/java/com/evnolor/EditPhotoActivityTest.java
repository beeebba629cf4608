/*
 * Robolectric tests for the photo editor activity, run with native graphics so that bitmaps hold
 * real pixels that can be read back. One test writes a two-colour PNG and opens the editor on its
 * path. It rotates the picture through the edit list and the Apply button, confirms with the check
 * icon, and then reads back the path, width and height from the result intent. The other test taps
 * cancel and expects RESULT_CANCELED. The helper open builds the activity with an "inputUrl"
 * extra, shown drives the main looper until the image view holds a bitmap of a given width, and
 * find walks a view tree for a TextView with given text.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    @Test
    public void rotateThenCheckReturnsNewRotatedFile() throws Exception {
        // 120x80: left half red, right half blue
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // Erasing to blue first and then painting columns 0 to 59 red leaves x 0–59 red and x
        // 60–119 blue, so the colour at one point after rotating tells which way the picture
        // turned.
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) picture.setPixel(x, y, Color.RED);
        File source = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG is lossless, so the exact RED and BLUE values survive to the getPixel checks.
            // The quality argument is ignored for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditPhotoActivity activity = open(source.getPath());
        ImageView photo = activity.findViewById(R.id.ivPhotoView);
        // Waiting for width 120 makes sure the original picture has loaded before Rotate is
        // tapped.
        assertEquals(120, shown(photo, 120).getWidth());

        ((View) find(activity.findViewById(R.id.listEdit), "Rotate").getParent()).performClick();
        // Idling lets whatever the Rotate tap posts run before Apply is searched for, and Apply is
        // searched in the whole window rather than in the edit list.
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.getWindow().getDecorView(), "Apply").performClick();
        // A quarter turn of 120x80 swaps the sides, so the test waits for a bitmap 80 wide.
        Bitmap rotated = shown(photo, 80);
        assertEquals(120, rotated.getHeight());
        // In a clockwise turn the new y equals the old x, so old red columns x<60 become rows
        // y<60: (40,20) falls in red and (40,100) in blue.
        assertEquals(Color.RED, rotated.getPixel(40, 20));   // clockwise: left half is now on top
        assertEquals(Color.BLUE, rotated.getPixel(40, 100));

        activity.findViewById(R.id.ivCheck).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String path = result.getStringExtra("path");
        // The saved picture goes to a different path, so the source file is not what comes back.
        assertNotEquals(source.getPath(), path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read: outWidth and outHeight are filled
        // and no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(80, bounds.outWidth);
        assertEquals(120, bounds.outHeight);
        // The width and height extras must match the file on disk, 80x120.
        assertEquals(80, result.getIntExtra("width", 0));
        assertEquals(120, result.getIntExtra("height", 0));
    }

    @Test
    public void cancelFinishesWithoutResult() {
        // Nothing ever writes none.jpg, so cancel is checked without any picture having loaded.
        EditPhotoActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath());
        activity.findViewById(R.id.ivCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static EditPhotoActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class).putExtra("inputUrl", path);
        // setup() drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the image view shows a bitmap of the given width (decoding runs in the background). */
    private static Bitmap shown(ImageView view, int width) throws InterruptedException {
        // This polls up to 200 times with 10 ms sleeps, about 2 s. If the width never matches, the
        // current bitmap is returned and the caller's assertion reports the mismatch.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width) break;
            // idle() only drains the main looper, so the sleep gives the background decode time to
            // post its result.
            Thread.sleep(10);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static TextView find(View view, String text) {
        // The search is depth-first and returns the first match in child order, or null.
        // contentEquals compares characters, so styled or non-String text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
