package com.evnolor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import model.MediaItem;

/**
 * Runs the app in its host here (README: {@code mvn -q test -Dtest=Start}): media database, a few
 * pictures in two folders, storage access granted, then the launcher. Prints what the screen shows
 * and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        TestMedia.setUp();
        // day is a long, so 30 * day = 2,592,000,000 ms stays exact; the same product in int would
        // overflow past 2,147,483,647.
        long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
        TestMedia.image("DCIM/Camera", "Beach.jpg", now);
        // Dinner and Mountain share a date but lie in different folders.
        TestMedia.image("DCIM/Camera", "Dinner.jpg", now - 2 * day);
        TestMedia.image("Pictures/Trips", "Mountain.png", now - 2 * day);
        TestMedia.image("Pictures/Trips", "Lake.png", now - 30 * day);

        GalleryMainActivity activity = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        // The launch only starts the loads; the screen is read after they settle.
        settle();

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Uses the laid-out size; without settle() the size can be 0, and createBitmap throws for
        // a zero width or height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved against the working directory; the target folder must already
        // exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Lets the background loads and image decodes finish and the screen lay out. */
    static void settle() throws InterruptedException {
        // About 1 s in all (40 × 25 ms); each idle() runs what other threads posted to the main
        // looper during the sleep before it.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Texts and photo tiles on the screen, top to bottom. */
    private static void print(View view) {
        // Skips hidden views and views with no part on the screen, together with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // The tile check comes first, so a tile prints as a photo even if it were a TextView.
        Object item = view.getTag(R.id.tag_item);
        if (item instanceof MediaItem) {
            System.out.println("  [photo " + ((MediaItem) item).getName() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
