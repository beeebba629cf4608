/*
 * Robolectric tests of the full-screen preview, a ViewPager with a toolbar menu, shown over an
 * album screen or over the main screen's Photos tab. Most tests call openAlbum, which writes two
 * PNGs and a small MP4 into Pictures/Trips with staggered modified times. It looks up the album's
 * bucket id through MediaStoreHelper, builds AlbumImagesActivity, and keeps its toolbar and pager
 * in fields; tap then opens the preview from a grid tile. Each menu action runs through
 * performIdentifierAction followed by Start.settle. Checks read the title and detail text views,
 * the favourite icon, stored preferences, files on disk and the intents the host starts. Swipes
 * and pulls are replayed as synthetic MotionEvents.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaStoreHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import host.MediaStoreProvider;
import model.Album;
import model.MediaItem;

/** The full-screen preview and its menu, opened from a tile of the album screen (or the Photos tab). */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewPagerTest {

    /**
     * Used to space modified times so that newest-first order is fixed: Mountain at now-1h, Lake
     * at now-2h, Clip at now-3h.
     */
    private static final long HOUR = 60 * 60 * 1000;
    /**
     * The activity that holds the preview. bindPreview must run after it is assigned, or toolbar
     * and pager point at the old screen.
     */
    private Activity host;
    /**
     * Set by openAlbum and used by later checks of paths and of the files' existence.
     */
    private File mountain, lake;
    private Toolbar toolbar;
    private ViewPager pager;

    @Before
    public void storage() {
        // activities with their display, as on a device (the zoomable page asks the activity for it)
        System.setProperty("robolectric.createActivityContexts", "true");
        TestMedia.setUp();
    }

    @After
    public void plainContexts() {
        // Clearing the property after each test keeps later tests in the same JVM on plain
        // contexts.
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void pagesCarryTitleFavouriteDetailsAndRecents() throws Exception {
        openAlbum();
        tap("Mountain.png");
        assertEquals("Mountain.png", title());
        menu(R.id.details);   // the first page: the pager was there already
        assertTrue(text(R.id.txtFileName).contains("Mountain.png"));
        menu(R.id.favorite);
        // Marking a favourite stores the item, and its path is the first entry of the favourites
        // list.
        assertEquals(mountain.getPath(), ((MediaItem) AppController.getFavorites().get(0)).getPath());
        assertTrue(favouriteShown(R.drawable.icn_fav_selected));

        // swipe(-1) goes to page 1, which is Lake because it is one hour older than Mountain.
        swipe(-1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Lake.png", title());
        assertTrue(favouriteShown(R.drawable.icn_fav_outline));
        // Recents are a JSON array under "recent" in the gallery_settings preferences. The page
        // just viewed is at index 0.
        JSONArray recent = new JSONArray(host.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE).getString("recent", "[]"));
        assertEquals(lake.getPath(), recent.getJSONObject(0).getString("path"));
        menu(R.id.details);
        SlidingUpPanelLayout panel = host.findViewById(R.id.sliding_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text(R.id.txtFileName).contains("Lake.png"));
        assertTrue(text(R.id.txtFileType).contains("image/png"));
        assertTrue(text(R.id.txtPath).contains(lake.getPath()));
        assertTrue(text(R.id.txtDateLastModified).matches(".*20\\d\\d.*"));
        assertTrue(text(R.id.txtSize).length() > "Size : ".length());
        // The size line reads width * height, 8 * 6 for these test images.
        assertTrue(text(R.id.txtWidth).contains("8 * 6"));

        // The details panel stays open while paging, so its text and the favourite icon must
        // follow the new page.
        swipe(1);
        assertEquals("Mountain.png", title());
        assertTrue(text(R.id.txtFileName).contains("Mountain.png"));
        assertTrue(favouriteShown(R.drawable.icn_fav_selected));
        menu(R.id.favorite);
        // A second favourite tap on the same picture removes it, leaving the list empty.
        assertEquals(0, AppController.getFavorites().size());
        assertTrue(favouriteShown(R.drawable.icn_fav_outline));
    }

    @Test
    public void renameInAlbumRenamesTheFileThereOnly() throws Exception {
        TestMedia.image("DCIM/Camera", "Beach.jpg", System.currentTimeMillis());
        // Trip.day1.png is four hours old, so it sorts after Mountain, Lake and Clip in the album.
        File trip = TestMedia.image("Pictures/Trips", "Trip.day1.png", System.currentTimeMillis() - 4 * HOUR);
        // The main screen is built first, so its Photos tab stays behind the album and can be
        // checked after the rename.
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        Start.settle();
        openAlbum();
        tap("Mountain.png");

        menu(R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hill");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        File hill = new File(mountain.getParentFile(), "Hill.png");
        assertTrue(hill.exists());
        assertFalse(mountain.exists());
        assertEquals("Hill.png", title());
        // Mountain was the newest item, so its renamed entry is still at index 0 of allItems.
        assertEquals(hill.getPath(), ((AlbumImagesActivity) host).allItems.get(0).getPath());
        // the Photos tab behind keeps its pictures' names: the preview reports to the album
        assertTrue(tileNames(main).contains("Beach.jpg"));

        // Back closes the preview but keeps the album, so the next tap finds the grid tile.
        host.onBackPressed();
        tap("Trip.day1.png");   // a name with two dots keeps its real extension
        menu(R.id.rename);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Day");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertFalse(trip.exists());
        // The extension is taken after the last dot: Trip.day1.png renamed to "Day" gives Day.png.
        assertEquals("Day.png", title());
    }

    @Test
    public void deleteFromPhotosPreviewGoesThroughTheDeleteRequest() throws Exception {
        File beach = TestMedia.image("DCIM/Camera", "Beach.jpg", System.currentTimeMillis());
        TestMedia.image("DCIM/Camera", "Dinner.jpg", System.currentTimeMillis() - HOUR);
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        Start.settle();
        // Here the preview lives inside the main activity, so bindPreview looks up its toolbar and
        // pager there.
        host = main;
        bindPreview();
        tap("Beach.jpg");
        // Favourite and details are turned on before deleting, so the test can check that both
        // follow the next picture.
        menu(R.id.favorite);
        menu(R.id.details);

        menu(R.id.delete);
        // Deleting asks for confirmation through an IntentSender request with code 1111, and the
        // file stays until that is answered.
        assertEquals(1111, shadowOf(main).getLastIntentSenderRequest().requestCode);
        assertEquals(1, MediaStoreProvider.confirmPendingDelete(main)); // the person allows it
        // The result is delivered with the same request code, and only then are the file and its
        // tile gone.
        shadowOf(main).callOnActivityResult(1111, Activity.RESULT_OK, null);
        Start.settle();
        assertFalse(beach.exists());
        assertFalse(tileNames(main).contains("Beach.jpg"));
        assertTrue(tileNames(main).contains("Dinner.jpg"));
        // the preview moved on to the next picture, and all it shows follows
        assertEquals("Dinner.jpg", title());
        assertTrue(favouriteShown(R.drawable.icn_fav_outline));
        assertTrue(text(R.id.txtFileName).contains("Dinner.jpg"));
    }

    @Test
    public void shareAndSetAsSendFileProviderUris() throws Exception {
        openAlbum();
        tap("Lake.png");

        menu(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent. The typed
        // getParcelableExtra overload needs API 33.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The stream is a content URI under the package's ".provider" authority, not a file path.
        assertEquals(host.getPackageName() + ".provider", stream.getAuthority());
        // Opening the URI through the content resolver gives a descriptor the size of Lake.png, so
        // the URI resolves to that file.
        assertEquals(lake.length(), host.getContentResolver().openFileDescriptor(stream, "r").getStatSize());

        menu(R.id.setAs);
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(host.getPackageName() + ".provider", attach.getData().getAuthority());
    }

    @Test
    public void editedCopyIsSavedAsNewPicture() throws Exception {
        openAlbum();
        tap("Lake.png");

        menu(R.id.edit);
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        // The editor is started for a result with request code 273.
        assertEquals(273, edit.requestCode);
        // The editor is built from the preview's own intent, so it opens Lake's path.
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit.intent).setup().get();
        Start.settle();
        editor.findViewById(R.id.ivCheck).performClick();
        // The editor's result intent, with its new path and size, is handed back to the preview's
        // host by hand.
        shadowOf(host).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Start.settle();

        // Saved pictures are named with a "Pic_" prefix and go to the parent of Trips, which is
        // Pictures.
        File[] saved = lake.getParentFile().getParentFile().listFiles((dir, name) -> name.startsWith("Pic_"));
        assertEquals(1, saved.length);   // in Pictures itself
        assertEquals(saved[0].getName(), title());   // the album's preview shows the new picture
        // A separate Pictures album screen must list the new picture first.
        Intent picturesAlbum = new Intent(host, AlbumImagesActivity.class).putExtra("bucketId", bucketId("Pictures"));
        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class, picturesAlbum).setup().get();
        Start.settle();
        assertEquals(saved[0].getPath(), album.allItems.get(0).getPath());
    }

    @Test
    public void slideshowAdvancesUntilTappedAndIntervalIsStored() throws Exception {
        openAlbum();
        tap("Mountain.png");

        menu(R.id.slideShow);
        // The slideshow shows its progress bar and hides the toolbar.
        assertEquals(View.VISIBLE, host.findViewById(R.id.slideShowProgress).getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        // A real 3.3 s wait followed by settle is long enough for one automatic step, from page 0
        // to 1.
        Thread.sleep(3300);
        Start.settle();
        assertEquals(1, pager.getCurrentItem());
        // Tapping the page stops the slideshow, so a second wait leaves it on page 1.
        currentPage().findViewById(R.id.photo_full_image).performClick();
        Start.settle();
        assertEquals(View.GONE, host.findViewById(R.id.slideShowProgress).getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        Thread.sleep(3300);
        Start.settle();
        assertEquals(1, pager.getCurrentItem());

        menu(R.id.slideShowTimeOut);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // rdo0 is checked by default. Picking rdo2 and confirming stores 10000 ms.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdo0)).isChecked());
        dialog.findViewById(R.id.rdo2).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals(10000, AppController.getSlideInterval());
        menu(R.id.slideShowTimeOut);
        // Reopening the dialog checks the radio button for the stored interval.
        assertTrue(((RadioButton) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rdo2)).isChecked());
    }

    @Test
    public void pullDownToolbarBackAndBackKeyClose() throws Exception {
        openAlbum();
        tap("Mountain.png");
        View pull = host.findViewById(R.id.pullBackLayout);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The drag goes from y=50 down to 50+h/2 in ten equal moves of h/20, and the 500 ms idle
        // lets the close animation run.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 50 + i * pull.getHeight() / 20f, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 50 + pull.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, pager.getVisibility());

        tap("Mountain.png");
        // The toolbar's back arrow is found as the ImageButton whose drawable is the navigation
        // icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        assertEquals(View.GONE, pager.getVisibility());

        tap("Mountain.png");
        host.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        // Back with the preview open closes only the preview, not the album screen.
        assertFalse(host.isFinishing());
    }

    @Test
    public void tappingVideoPageOpensPlayer() throws Exception {
        openAlbum();
        // Clip.mp4 holds 64 zero bytes. Its page opens an outside player with a provider URI
        // instead of playing in place.
        tap("Clip.mp4");
        currentPage().findViewById(R.id.photo_full_image).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(host.getPackageName() + ".provider", view.getData().getAuthority());
    }

    /** Pictures/Trips (two pictures and a video, newest first) opened as AppHandlers opens an album. */
    private void openAlbum() throws Exception {
        long now = System.currentTimeMillis();
        mountain = TestMedia.image("Pictures/Trips", "Mountain.png", now - HOUR);
        lake = TestMedia.image("Pictures/Trips", "Lake.png", now - 2 * HOUR);
        File clip = new File(mountain.getParentFile(), "Clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        // This time makes Clip the oldest of the three, so it comes last in the album.
        clip.setLastModified(now - 3 * HOUR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImagesActivity.class)
                .putExtra("bucketId", bucketId("Trips"));
        host = Robolectric.buildActivity(AlbumImagesActivity.class, intent).setup().get();
        Start.settle();
        bindPreview();
    }

    private static String bucketId(String name) {
        for (Object album : new MediaStoreHelper(RuntimeEnvironment.getApplication()).getAllAlbums()) {
            // The album id is turned into a String because the activity reads "bucketId" as text.
            if (((Album) album).getName().equals(name)) return "" + ((Album) album).getId();
        }
        throw new AssertionError("no album " + name);
    }

    private void bindPreview() {
        toolbar = host.findViewById(R.id.demo_pager_toolbar);
        pager = host.findViewById(R.id.demo_pager);
    }

    /** Taps the grid tile of the named item, on the screen's current tab. */
    private void tap(String name) throws Exception {
        // The whole window is searched, so the tile is found whatever screen or tab holds it.
        View tile = find(host.getWindow().getDecorView(), name);
        assertTrue(name + " tile", tile != null);
        tile.performClick();
        Start.settle();
        // A visible pager means the preview opened.
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    private static View find(View view, String name) {
        Object item = view.getTag(R.id.tag_item);
        // isShown skips views on hidden tabs or under other screens, so a same-named item
        // elsewhere is not tapped.
        if (view.isShown() && item instanceof MediaItem && name.equals(((MediaItem) item).getName())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ArrayList<String> tileNames(Activity activity) {
        ArrayList<String> names = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View view, ArrayList<String> names) {
        Object item = view.getTag(R.id.tag_item);
        // Every shown view tagged with a MediaItem is collected in tree order, duplicates
        // included.
        if (view.isShown() && item instanceof MediaItem) names.add(((MediaItem) item).getName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    private void menu(int id) throws Exception {
        // The item runs as if picked from the menu, with no flags.
        toolbar.getMenu().performIdentifierAction(id, 0);
        Start.settle();
    }

    private String title() {
        return ((TextView) host.findViewById(R.id.demo_pager_title)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private boolean favouriteShown(int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so comparing states
        // tells which icon is set even though each Drawable object differs.
        return toolbar.getMenu().findItem(R.id.favorite).getIcon().getConstantState()
                == host.getDrawable(drawable).getConstantState();
    }

    /** A finger drag across the pager: -1 to the next page, 1 back. */
    private void swipe(int direction) throws Exception {
        // For -1 the drag starts at 0.9 of the width and moves by -0.08 width each step; ten steps
        // end at 0.1. For 1 it runs from 0.1 to 0.9.
        float from = pager.getWidth() * (direction < 0 ? 0.9f : 0.1f), y = pager.getHeight() / 2f;
        float step = direction * pager.getWidth() * 0.08f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        // The whole drag takes 110 ms, fast enough to count as a fling to the neighbouring page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from + 10 * step, y, 0));
        // 600 ms lets the pager's settle scroll finish before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Start.settle();
    }

    /** The page the pager shows now. */
    private View currentPage() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are laid side by side, and child order need not match page order, so the
            // current page is the child whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }
}
