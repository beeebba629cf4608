/*
 * Robolectric tests that put files into test storage, open the Albums tab or an album screen, and
 * check what the screen shows after taps, long presses, menu picks, pull-to-refresh and touch
 * drags. Each test builds its own media through putTrips or TestMedia.image. It then opens an
 * album by looking up its bucket id by name. Helpers read screen text back as album cards, picker
 * names, grid rows and strings drawn onto a canvas. The delete and copy/move tests drive the
 * system delete request and the file worker through Robolectric shadows, so results land before
 * the assertions.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaStoreHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import host.MediaStoreProvider;
import model.Album;

/** The Albums tab, and the album screen opened as AppHandlers opens it (extra "bucketId"). */
@RunWith(RobolectricTestRunner.class)
public class AlbumImagesActivityTest {

    /**
     * Set by open and used by every helper that reads the album screen.
     */
    private AlbumImagesActivity album;
    /**
     * Files made by putTrips, kept so tests can check them on disk after a copy, move or delete.
     */
    private File mountain, lake, clip;

    @Before
    public void storage() {
        TestMedia.setUp();
    }

    @Test
    public void albumsTabShowsCountsAndPullToRefreshFindsNewAlbums() throws Exception {
        putTrips();
        // setup() drives the activity to resumed, and the tap on tab 1 switches to Albums.
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).view.performClick();
        Start.settle();
        RecyclerView albums = main.findViewById(R.id.albumsView);
        // Only cards attached to the list are read, so this checks what is laid out.
        assertEquals("[Trips 3 Items]", cards(albums).toString());

        // The new album stays hidden until the refresh, which then lists Camera before Trips.
        TestMedia.image("DCIM/Camera", "Beach.jpg", Grid.march(6, 8));
        Grid.pullToRefresh(main.findViewById(R.id.albumRefreshSwipe));
        assertEquals("[Camera 1 Items, Trips 3 Items]", cards(albums).toString());
    }

    @Test
    public void showsItsPicturesUnderTheirDatesAndPullToRefreshReloads() throws Exception {
        putTrips();
        open("Trips");
        assertEquals("Mountain.png", text(R.id.txtSelection));   // the title of its newest picture
        assertEquals("3 Items", text(R.id.txtItemCounts));
        // Rows starting with # are date headers, newest day first. Within a day Mountain, written
        // with the later time, comes before Lake.
        assertEquals("[# Tuesday, Mar 05 2024, Mountain.png, Lake.png, # Friday, Mar 01 2024, Clip.mp4]", Grid.rows(grid()));

        // A picture on March 6 becomes the newest, so both the title and the count change after
        // the refresh.
        TestMedia.image("Pictures/Trips", "River.png", Grid.march(6, 8));
        Grid.pullToRefresh(album.findViewById(R.id.refreshLayout));
        assertEquals("River.png", text(R.id.txtSelection));
        assertEquals("4 Items", text(R.id.txtItemCounts));
        assertEquals("[# Wednesday, Mar 06 2024, River.png, # Tuesday, Mar 05 2024, Mountain.png, Lake.png, # Friday, Mar 01 2024, Clip.mp4]", Grid.rows(grid()));
    }

    @Test
    public void longPressBarClosesSelectsAllAndShares() throws Exception {
        putTrips();
        open("Trips");
        // A long press opens the selection bar with that one picture selected.
        Grid.tile(grid(), "Lake.png").performLongClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.operationLayout).getVisibility());
        assertEquals("1 item(s)", text(R.id.txt_select_img_count));
        album.findViewById(R.id.close_action).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.operationLayout).getVisibility());

        Grid.tile(grid(), "Lake.png").performLongClick();
        more(R.id.selectAll);
        assertEquals("3 item(s)", text(R.id.txt_select_img_count));   // the date rows are not pictures
        album.findViewById(R.id.btn_share).performClick();
        // Sharing starts one multi-item send carrying a Uri for each selected item.
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).size());
    }

    @Test
    public void deletingAPictureAndAVideoGoesThroughTheSystemAndTheListFollows() throws Exception {
        putTrips();
        open("Trips");
        // The long press starts the selection with the video, and the plain tap then adds the
        // picture instead of opening it.
        Grid.tile(grid(), "Clip.mp4").performLongClick();
        Grid.tile(grid(), "Lake.png").performClick();
        album.findViewById(R.id.btn_delete).performClick();

        // The delete goes out as an IntentSender request, and the result below is delivered with
        // the same request code.
        assertEquals(1111, shadowOf(album).getLastIntentSenderRequest().requestCode);
        assertEquals(2, MediaStoreProvider.confirmPendingDelete(album));   // the person allows it
        shadowOf(album).callOnActivityResult(1111, Activity.RESULT_OK, null);
        Start.settle();
        // The files are gone, and the grid holds only the remaining picture, only after the
        // approved result comes back.
        assertFalse(lake.exists());
        assertFalse(clip.exists());
        assertEquals("1 Items", text(R.id.txtItemCounts));
        assertEquals("[# Tuesday, Mar 05 2024, Mountain.png]", Grid.rows(grid()));
        assertEquals("Files are deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndMoveTheSelectionToAnAlbum() throws Exception {
        putTrips();
        // The Camera album folder, created with one picture so it shows up as a copy or move
        // target.
        File camera = TestMedia.image("DCIM/Camera", "Beach.jpg", Grid.march(1, 8)).getParentFile();
        // Lake's length before the copies, to show that neither copy changes the source and that
        // the copy matches it.
        long lakeSize = lake.length();
        Robolectric.buildActivity(GalleryMainActivity.class).setup();   // the app the album is opened from
        Start.settle();
        // FileMover's worker, started in its constructor, at its quickest: done before the caller
        // sets the listener
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The fast scroller is on here so the final check can show that the reload added no second
        // scroller.
        AppController.setFastScrollerEnabled(true);
        open("Trips");

        Grid.tile(grid(), "Lake.png").performLongClick();
        more(R.id.copy);
        assertEquals("[Camera, Trips]", pickerAlbums().toString());   // by name
        Grid.pick("Trips");   // its own album: the picture stays as it is
        assertEquals(lakeSize, lake.length());

        Grid.tile(grid(), "Lake.png").performLongClick();
        more(R.id.copy);
        Grid.pick("Camera");
        // Copying leaves the source in place, and the new file in Camera has the same length.
        assertEquals(lakeSize, lake.length());
        assertEquals(lakeSize, new File(camera, "Lake.png").length());

        Grid.tile(grid(), "Mountain.png").performLongClick();
        more(R.id.move);
        Grid.pick("Camera");
        // A move, unlike a copy, removes the source file.
        assertFalse(mountain.exists());
        assertTrue(new File(camera, "Mountain.png").exists());
        assertEquals("2 Items", text(R.id.txtItemCounts));   // the album reloaded
        assertEquals(1, grid().getItemDecorationCount());   // one fast scroller after the reload
    }

    @Test
    public void draggingTheFastScrollThumbScrollsTheGridWithTheSectionDate() throws Exception {
        AppController.setFastScrollerEnabled(true);   // the app's setting
        // 36 pictures, 12 on each of March 1 to 3, so the grid is long enough to need the fast
        // scroller.
        for (int day = 1; day <= 3; day++) {
            for (int i = 0; i < 12; i++) TestMedia.image("Pictures/Trips", "P" + day + "_" + i + ".png", Grid.march(day, 8 + i));
        }
        open("Trips");
        RecyclerView grid = grid();
        grid.scrollBy(0, 4);   // a small scroll brings the thumb in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        draw(grid);   // the thumb takes its place on the screen
        Drawable thumb = ContextCompat.getDrawable(album, R.drawable.fastscroll_thumb);
        // The touch point is the thumb's centre at the top of its track, on the grid's right edge.
        float x = grid.getWidth() - thumb.getIntrinsicWidth() / 2f;
        float y = grid.getPaddingTop() + thumb.getIntrinsicHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of one twentieth of the height each, 16 ms apart, drag the thumb half way
        // down.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + i * grid.getHeight() / 20f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        // A position above 10 shows the drag scrolled the grid itself, not only the thumb.
        assertTrue("scrolled to " + first, first > 10);
        // The only captured text must be the bubble's date, the middle of the three days, matching
        // a thumb half way down.
        assertEquals("[Saturday, Mar 02 2024]", draw(grid).toString());   // the bubble
        // Lifting the finger ends the thumb drag before the list-scroll part.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + grid.getHeight() / 2f, 0));

        // the thumb still shown, a finger scrolls the list itself and a second finger joins in
        float middle = grid.getWidth() / 2f, top = grid.getHeight() * 0.2f;
        t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, top, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, middle, top + 100, 0));
        // The offset after one finger has dragged 100 px down.
        int offset = grid.computeVerticalScrollOffset();
        // Pointer index 1 goes into the action bits, which makes this the second finger's down
        // event.
        grid.dispatchTouchEvent(twoFingers(t, t + 32, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), middle, top + 100));
        grid.dispatchTouchEvent(twoFingers(t, t + 48, MotionEvent.ACTION_MOVE, middle, top + 200));
        // Dragging down lowers the offset, so the list must keep following the gesture after the
        // second finger joins; the message names the failure.
        assertTrue("the list stopped", grid.computeVerticalScrollOffset() < offset);
    }

    /** Two fingers side by side at the given height. */
    private static MotionEvent twoFingers(long down, long time, int action, float x, float y) {
        // Pointer ids 0 and 1, 60 px apart, with finger tool type and touchscreen source, so the
        // event reads as a two-finger touch.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = x + i * 60;
            places[i].y = y;
        }
        return MotionEvent.obtain(down, time, action, 2, fingers, places, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Pictures/Trips: two pictures of March 5 and a video of March 1. */
    private void putTrips() throws Exception {
        mountain = TestMedia.image("Pictures/Trips", "Mountain.png", Grid.march(5, 10));
        lake = TestMedia.image("Pictures/Trips", "Lake.png", Grid.march(5, 9));
        // The video's content is 64 zero bytes; the test relies on its name and modified time.
        clip = new File(mountain.getParentFile(), "Clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        // March 1 puts the video under its own, older date header.
        clip.setLastModified(Grid.march(1, 9));
    }

    /** Opens the album as a tap on its card does. */
    private void open(String name) throws Exception {
        String bucketId = null;
        // Looks up the album id by name from the album list. If no name matches, the extra is
        // null; with duplicate names the last match wins.
        for (Object each : new MediaStoreHelper(RuntimeEnvironment.getApplication()).getAllAlbums()) {
            if (((Album) each).getName().equals(name)) bucketId = "" + ((Album) each).getId();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImagesActivity.class).putExtra("bucketId", bucketId);
        // setup() brings the activity to resumed with the bucketId extra.
        album = Robolectric.buildActivity(AlbumImagesActivity.class, intent).setup().get();
        Start.settle();
    }

    private RecyclerView grid() {
        return album.findViewById(R.id.recyclerview_images);
    }

    private String text(int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    /** Opens the selection bar's More menu and chooses an entry. */
    private void more(int id) throws Exception {
        album.findViewById(R.id.btn_more).performClick();
        Start.settle();
        // The menu shows as a popup list. Each row's MenuItem id is compared, so an id not in the
        // menu picks nothing.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) list.performItemClick(null, i, i);
        }
        Start.settle();
    }

    private static ArrayList<String> cards(RecyclerView albums) {
        ArrayList<String> cards = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            View card = albums.getChildAt(i);
            // Each card reads as the name, a space and the count text, e.g. Trips 3 Items.
            cards.add(((TextView) card.findViewById(R.id.album_name)).getText() + " " + ((TextView) card.findViewById(R.id.album_count)).getText());
        }
        return cards;
    }

    private static ArrayList<String> pickerAlbums() {
        ArrayList<String> names = new ArrayList<>();
        // The album list of the copy/move target picker, read the same way as the cards.
        RecyclerView albums = Grid.picker();
        for (int i = 0; i < albums.getChildCount(); i++) {
            names.add(((TextView) albums.getChildAt(i).findViewById(R.id.album_name)).getText().toString());
        }
        return names;
    }

    /** Draws the view as the screen does; returns the texts written on it. */
    private static ArrayList<String> draw(View view) {
        ArrayList<String> texts = new ArrayList<>();
        // The bitmap is the view's full size, so the whole view draws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            // Only the drawText(String, x, y, Paint) overload is recorded; text drawn through
            // other overloads is missed.
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
