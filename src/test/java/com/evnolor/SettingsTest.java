/*
 * Drives the gallery's settings screen and its drawer dialogs under Robolectric, checking that
 * each setting lands in AppController and also changes what the main screen shows or starts. Every
 * test starts from the same 41 pictures written by the @Before method, launches
 * GalleryMainActivity with launch(), and reaches other screens through follow(), which turns the
 * next intent the shadow recorded into a real started activity. Between steps, helpers idle the
 * main looper or call Start.settle() so background loads and layout finish before anything is
 * asserted. thumbShown() and shows() judge results by what is drawn or attached to the view tree,
 * not by internal state.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.Settings.GallerySettings;
import com.evnolor.Settings.LockSettings;
import com.evnolor.utils.AppController;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen: every settings row shows
public class SettingsTest {

    /**
     * The activity under test, replaced by each launch(); photos() and albumCount() always read
     * the instance launched last.
     */
    private GalleryMainActivity main;
    /**
     * The single picture in Pictures/Trips, kept so the exclusion test can look up its bucket id
     * by file path.
     */
    private File lake;

    @Before
    public void pictures() throws Exception {
        // Must run before any image is written: it grants the storage permissions and registers
        // the media provider the app queries.
        TestMedia.setUp();
        long now = System.currentTimeMillis();
        // Each shot is one second older than the one before (Shot0 at now, Shot39 at now minus
        // 39000 ms), which gives the Photos grid enough tiles to scroll.
        for (int i = 0; i < 40; i++) TestMedia.image("DCIM/Camera", "Shot" + i + ".jpg", now - i * 1000);
        // A second folder makes two albums, Camera and Trips; the exclusion test counts on exactly
        // that.
        lake = TestMedia.image("Pictures/Trips", "Lake.png", now);
    }

    private void launch() throws InterruptedException {
        // setup() drives the activity through create, start and resume. A second call replaces
        // main with a fresh activity, which is how the fast scroller test makes the Photos tab
        // read the setting again.
        main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        Start.settle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Taking the intent removes it from the shadow's queue, so each start can be followed
        // once; if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on so the new screen gets the same extras the caller set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private GallerySettings openSettings() {
        // The drawer row is clicked directly; the drawer itself is never opened.
        main.findViewById(R.id.drawerSettings).performClick();
        return follow(main, GallerySettings.class);
    }

    private RecyclerView photos() {
        return main.findViewById(R.id.recyclerview_images);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due in that span; unlike
     * Start.settle() it never sleeps in real time.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags a slider to its right end, as a finger would. */
    private static void dragToEnd(View slider) {
        // Down and up share one timestamp, so the drag takes no time; the up event at width minus
        // 1 (x = 299 on a 300 px slider) puts the thumb at its far end.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, slider.getWidth() - 1, 1, 0));
    }

    @Test
    public void gridSizesFromTheDialogRebuildThePhotosGridAndLockRowOpensLockSettings() throws Exception {
        launch();
        GallerySettings settings = openSettings();
        Grid.press(settings.findViewById(R.id.media_grid));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sliders need a measured width before dragToEnd(), since it reads getWidth().
        idle(100);
        dragToEnd(dialog.findViewById(R.id.material_media_seekbar));
        dragToEnd(dialog.findViewById(R.id.material_album_seekbar));
        // btn_set applies both slider values at once; settling afterwards lets the Photos grid
        // rebuild.
        dialog.findViewById(R.id.btn_set).performClick();
        Start.settle();

        assertFalse(dialog.isShowing());
        // Both sliders at their right end give 6, so 6 is the largest size this dialog offers.
        assertEquals(6, AppController.getMediaGridSize());
        assertEquals(6, AppController.getAlbumGridSize());
        // Read from the already open main activity, so the new span count must reach the Photos
        // tab without a relaunch.
        assertEquals(6, ((GridLayoutManager) photos().getLayoutManager()).getSpanCount());

        Grid.press(settings.findViewById(R.id.lock_media));
        // Only the target class of the intent is checked; LockSettings itself is not started.
        assertEquals(LockSettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the grid draws the fast-scroll thumb. */
    private static boolean thumbShown(RecyclerView grid) {
        // The bitmap matches the grid's size; draw() records its calls in the shadow canvas
        // description, which is searched for the thumb drawable's name.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        return shadowOf(canvas).getDescription().contains("fastscroll_thumb");
    }

    @Test
    public void fastScrollerSwitchShowsOrHidesTheThumb() throws Exception {
        launch();
        GallerySettings settings = openSettings();
        // One press turns the switch on, so the assert relies on the setting starting out off.
        Grid.press(settings.findViewById(R.id.fastscroller_switch));
        assertTrue(AppController.isFastScrollerEnabled());
        launch(); // the Photos tab reads the switch when it is created
        // Scrolling is what makes the fast scroller show its thumb; idle(300) lets that appear.
        photos().scrollBy(0, 300);
        idle(300);
        assertTrue(thumbShown(photos()));

        // The settings activity opened before the relaunch is still alive, so its switch can be
        // turned off again.
        Grid.press(settings.findViewById(R.id.fastscroller_switch));
        assertFalse(AppController.isFastScrollerEnabled());
        // Four seconds let the thumb shown by the earlier scroll hide, so a thumb seen after the
        // next scroll could only come from that scroll.
        idle(4000);
        photos().scrollBy(0, -300);
        idle(300);
        assertFalse(thumbShown(photos()));
    }

    @Test
    public void effectDialogStoresTheChosenEffect() throws Exception {
        launch();
        GallerySettings settings = openSettings();
        Grid.press(settings.findViewById(R.id.slideshow_animation));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 is the third effect; the dialog closes on the choice and the stored value is
        // that same index.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertEquals(2, AppController.getSlideEffect());

        Grid.press(settings.findViewById(R.id.slideshow_animation));
        // The reopened dialog checks the stored effect, so it takes its first selection from the
        // setting.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    /**
     * Switches to tab 1 to read the albums count, then back to tab 0 so the test carries on from
     * the Photos tab.
     */
    private int albumCount() throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).view.performClick();
        Start.settle();
        int count = ((RecyclerView) main.findViewById(R.id.albumsView)).getAdapter().getItemCount();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(0).view.performClick();
        Start.settle();
        return count;
    }

    /**
     * Walks the tree depth first and matches a MediaItem tag by name; only tiles the RecyclerView
     * has laid out as children are found.
     */
    private static boolean shows(View view, String name) {
        Object item = view.getTag(R.id.tag_item);
        if (item instanceof MediaItem && name.equals(((MediaItem) item).getName())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    @Test
    public void includingAnExcludedFolderBringsItsMediaBack() throws Exception {
        // The provider assigns the bucket id; the exclusion preference stores bucket ids, so the
        // test reads it back by path.
        Cursor media = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data = ?", new String[]{lake.getPath()}, null);
        media.moveToFirst();
        String bucket = media.getString(0);
        media.close();
        // Written with commit() before launch, so the first media load already sees Trips
        // excluded; the value is a JSON array holding one id.
        RuntimeEnvironment.getApplication().getSharedPreferences("gallery_settings", Context.MODE_PRIVATE)
                .edit().putString("excluded_folders", "[\"" + bucket + "\"]").commit();
        File walk = new File(lake.getParentFile(), "Walk.mp4");   // a video in the excluded folder
        // The 64 zero bytes are not a playable video; the file only has to exist in the excluded
        // folder with an .mp4 name.
        try (FileOutputStream out = new FileOutputStream(walk)) {
            out.write(new byte[64]);
        }
        launch();
        assertFalse(shows(photos(), "Lake.png"));
        assertFalse(shows(photos(), "Walk.mp4"));
        // With Trips excluded, only the Camera album is listed.
        assertEquals(1, albumCount());

        GallerySettings settings = openSettings();
        Grid.press(settings.findViewById(R.id.excludefolder));
        ExcludedFoldersScreen screen = follow(settings, ExcludedFoldersScreen.class);
        RecyclerView rows = screen.findViewById(R.id.excludeFolderRecycler);
        // One row, the excluded bucket, labelled with the folder's last path part.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Trips", ((TextView) row.findViewById(R.id.excluded_folder_name)).getText().toString());
        // Including the folder removes the row and empties AppController's list straight away,
        // before the screen is left.
        Grid.press(row.findViewById(R.id.excluded_folder_include));
        Start.settle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(AppController.getExcludedFolders().isEmpty());

        // Going back finishes the screen; settling lets the main activity reload so both files and
        // the second album return.
        screen.onBackPressed();
        Start.settle();
        assertTrue(screen.isFinishing());
        assertTrue(shows(photos(), "Lake.png"));
        assertTrue(shows(photos(), "Walk.mp4"));
        assertEquals(2, albumCount());
    }

    @Test
    public void aboutShowsTheVersionAndContactUsSendsAnEmail() throws Exception {
        launch();
        main.findViewById(R.id.drawerAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The version text is compared exactly, label included.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_app_version)).getText().toString());
        about.findViewById(R.id.btn_contactus).performClick();

        // The contact button both starts a send intent, with the contactus_email string as first
        // recipient, and dismisses the About dialog.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(main.getString(R.string.contactus_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(about.isShowing());
    }

    @Test
    public void rateOpensTheStorePageAndRecordsTheRating() throws Exception {
        launch();
        main.findViewById(R.id.drawerRate).performClick();
        // The rate dialog's button opens the store page for the app's package and records the
        // rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rating).performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnolor", store.getDataString());
        // The default is false, so true proves the flag was written to gallery_settings.
        assertTrue(main.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE).getBoolean("rated", false));
    }
}
