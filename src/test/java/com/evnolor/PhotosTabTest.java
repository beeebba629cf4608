/*
 * Drives the Photos tab of GalleryMainActivity end to end under Robolectric. setUp writes two
 * pictures and a video into a Camera folder and one picture into Trips, starts the activity and
 * waits in Start.settle before any test reads the grid. The tests act mostly through views and
 * dialogs and then check the grid rows, the counts line and the files on disk. Covered are
 * refresh, preview, selection with share and write, system-confirmed delete, editing, copy and
 * move into albums, a new album, and failures that leave files in place. Grid.rows renders header
 * rows with a leading "#", as the expected strings show.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.fileops.StorageAccessHelper;
import host.MediaStoreProvider;
import model.MediaItem;

/** The Photos tab of the launcher: the whole library under date rows, its selection and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")   // room for the whole library
public class PhotosTabTest {

    /**
     * Built in setUp and shared by the helpers text and grid, so those helpers are valid only
     * after setUp has run.
     */
    private GalleryMainActivity main;
    /**
     * Kept so the tests can check, after delete, copy and move, whether each source file still
     * exists and how long it is.
     */
    private File beach, clip, dinner, lake;

    /** Camera: a picture and a video of March 5, a picture of March 3; Trips: a picture of March 1. */
    @Before
    public void storage() throws Exception {
        TestMedia.setUp();
        beach = TestMedia.image("DCIM/Camera", "Beach.jpg", Grid.march(5, 10));
        // The video is written by hand next to Beach in the Camera folder, and its 64 zero bytes
        // give it some content.
        clip = new File(beach.getParentFile(), "Clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        // Day 5 at 9:00 is an hour before Beach's 10:00, so under the shared date header the
        // newest-first grid puts Beach before Clip.
        clip.setLastModified(Grid.march(5, 9));
        dinner = TestMedia.image("DCIM/Camera", "Dinner.jpg", Grid.march(3, 20));
        lake = TestMedia.image("Pictures/Trips", "Lake.png", Grid.march(1, 9));
        main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        Start.settle();
    }

    @Test
    public void showsMediaUnderDatesRefreshesAndTapOpensThePreviewThere() throws Exception {
        // Four files appear under three date headers, newest day first, and the counts line
        // reports three pictures, one video and two folders as albums.
        assertEquals("[# Tuesday, Mar 05 2024, Beach.jpg, Clip.mp4, # Sunday, Mar 03 2024, Dinner.jpg, # Friday, Mar 01 2024, Lake.png]", Grid.rows(grid()));
        assertEquals("3 Photos  1 Videos  2 Albums", text(R.id.mainCounts));

        // River is dated day 4, between the existing days, so after the refresh it must sit under
        // a new header of its own between day 5 and day 3, and the photo count rises to four.
        TestMedia.image("Pictures/Trips", "River.png", Grid.march(4, 8));
        Grid.pullToRefresh(main.findViewById(R.id.imageRefreshSwipe));
        assertEquals("[# Tuesday, Mar 05 2024, Beach.jpg, Clip.mp4, # Monday, Mar 04 2024, River.png, # Sunday, Mar 03 2024, Dinner.jpg, # Friday, Mar 01 2024, Lake.png]", Grid.rows(grid()));
        assertEquals("4 Photos  1 Videos  2 Albums", text(R.id.mainCounts));

        // Outside selection mode, a plain tap opens the preview pager on the tapped file, and its
        // title shows that file's name.
        Grid.tile(grid(), "Dinner.jpg").performClick();
        Start.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.demo_pager).getVisibility());
        assertEquals("Dinner.jpg", text(R.id.demo_pager_title));
    }

    @Test
    public void longPressSelectsThenSelectAllSharesAndDeselectAllEnds() throws Exception {
        // A long press enters selection mode with the pressed tile already selected, shows the
        // selection bar and replaces the action bar title.
        Grid.tile(grid(), "Dinner.jpg").performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainSelectionBar).getVisibility());
        assertEquals("Image Selection", main.getSupportActionBar().getTitle().toString());
        assertEquals("1 item(s)", text(R.id.mainSelectionCount));

        // With one item selected, this button selects everything; the count is 4 and not 7 because
        // the three header rows are skipped. Pressed again further down, once all are selected,
        // the same button clears the selection.
        main.findViewById(R.id.mainSelectionAll).performClick();
        assertEquals("4 item(s)", text(R.id.mainSelectionCount));   // the date rows are not media
        main.findViewById(R.id.mainSelectionShare).performClick();
        // Sharing several items starts an ACTION_SEND_MULTIPLE intent with one content Uri per
        // selected file, served under the app's own provider authority (package name plus
        // ".provider").
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(4, uris.size());
        assertEquals(main.getPackageName() + ".provider", uris.get(0).getAuthority());
        // The write action goes through an IntentSender request rather than startActivity, so it
        // is read back with getLastIntentSenderRequest.
        Grid.press(main.findViewById(R.id.mainSelectionWrite));
        assertEquals(1112, shadowOf(main).getLastIntentSenderRequest().requestCode);   // the system asks to let the app change them

        main.findViewById(R.id.mainSelectionAll).performClick();   // deselect all
        // Leaving selection mode also puts the app name back as the action bar title.
        assertEquals(View.GONE, main.findViewById(R.id.mainSelectionBar).getVisibility());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void deletingTheSelectionGoesThroughTheSystemAndTheListFollows() throws Exception {
        // Long press on Clip, then select-all, then a tap on Lake: in selection mode the tap
        // toggles Lake off instead of opening it, which leaves three of the four files selected.
        Grid.tile(grid(), "Clip.mp4").performLongClick();
        main.findViewById(R.id.mainSelectionAll).performClick();
        Grid.tile(grid(), "Lake.png").performClick();   // all but Lake
        assertEquals("3 item(s)", text(R.id.mainSelectionCount));
        // Delete raises a system request with code 1111. confirmPendingDelete then plays the
        // person's consent and returns 3, one for each selected file.
        main.findViewById(R.id.mainSelectionDelete).performClick();

        assertEquals(1111, shadowOf(main).getLastIntentSenderRequest().requestCode);
        assertEquals(3, MediaStoreProvider.confirmPendingDelete(main));   // the person allows it
        // The result is fed back under the same code the request used. Afterwards the grid, the
        // counts and the selection bar all reflect only Lake, while the album count stays at two
        // even though Camera now holds no media.
        shadowOf(main).callOnActivityResult(1111, Activity.RESULT_OK, null);
        Start.settle();
        assertFalse(beach.exists() || clip.exists() || dinner.exists());
        assertEquals("[# Friday, Mar 01 2024, Lake.png]", Grid.rows(grid()));
        assertEquals("1 Photos  0 Videos  2 Albums", text(R.id.mainCounts));
        assertEquals(View.GONE, main.findViewById(R.id.mainSelectionBar).getVisibility());
        assertEquals("Files are deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedPictureJoinsTheTabAndEachTileStillOpensItsOwn() throws Exception {
        // The edit action is invoked through the preview toolbar's menu, a real EditPhotoActivity
        // is built from the intent it started, and the editor's result intent is handed back to
        // the main activity.
        Grid.tile(grid(), "Dinner.jpg").performClick();
        Start.settle();
        ((Toolbar) main.findViewById(R.id.demo_pager_toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit.intent).setup().get();
        Start.settle();
        editor.findViewById(R.id.ivCheck).performClick();
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Start.settle();
        main.onBackPressed();   // out of the preview
        // Three headers plus five files: the edited copy adds a tile but no new date header.
        assertEquals(8, grid().getAdapter().getItemCount());   // three dates, the four files and the edited copy

        // Checks that the extra tile does not shift which file a tap opens: the last tile still
        // opens Lake.
        Grid.tile(grid(), "Lake.png").performClick();   // the last tile
        Start.settle();
        assertEquals("Lake.png", text(R.id.demo_pager_title));
    }

    @Test
    public void copyAndMoveTheSelectionToAnAlbumAndAddANewOne() throws Exception {
        // FileMover's worker, started in its constructor, at its quickest: done before the caller
        // sets the listener
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sizes are recorded before each copy or move so the test can check that files arrive
        // whole and that copying Lake into its own album leaves it unchanged.
        long lakeSize = lake.length();
        Grid.tile(grid(), "Lake.png").performLongClick();
        main.findViewById(R.id.mainSelectionCopy).performClick();
        Start.settle();
        Grid.pick("Trips");   // its own album: the picture stays as it is
        assertEquals(lakeSize, lake.length());

        long beachSize = beach.length(), dinnerSize = dinner.length();
        // Beach and Dinner are both selected, and the copy writes same-length files into Trips
        // while leaving both sources in Camera.
        Grid.tile(grid(), "Beach.jpg").performLongClick();
        Grid.tile(grid(), "Dinner.jpg").performClick();
        main.findViewById(R.id.mainSelectionCopy).performClick();
        Start.settle();
        Grid.pick("Trips");
        assertEquals(beachSize, new File(lake.getParentFile(), "Beach.jpg").length());   // both arrive whole
        assertEquals(dinnerSize, new File(lake.getParentFile(), "Dinner.jpg").length());
        assertTrue(beach.exists() && dinner.exists());

        // Moving Lake into Camera removes the source, and the reload gives its tile a MediaItem
        // with the new path. Photos count five because the two copies now sit in Trips.
        Grid.tile(grid(), "Lake.png").performLongClick();
        main.findViewById(R.id.mainSelectionMove).performClick();
        Start.settle();
        Grid.pick("Camera");
        File moved = new File(beach.getParentFile(), "Lake.png");
        assertFalse(lake.exists());
        assertEquals(lakeSize, moved.length());
        assertEquals(moved.getPath(), ((MediaItem) Grid.tile(grid(), "Lake.png").getTag(R.id.tag_item)).getPath());   // the list reloaded
        assertEquals("5 Photos  1 Videos  2 Albums", text(R.id.mainCounts));

        // "+" in the album picker: a folder, then the new album's name
        Grid.tile(grid(), "Beach.jpg").performLongClick();
        main.findViewById(R.id.mainSelectionCopy).performClick();
        Start.settle();
        // The add button in the album picker opens a folder chooser whose list is the alert view's
        // second child. Pictures is then found by name, so the test does not depend on the order
        // of entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_add_newalbum).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView folders = (ListView) ((ViewGroup) shadowOf(chooser).getView()).getChildAt(1);
        folders.performItemClick(null, 0, 0);   // the phone's storage
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Pictures".equals(folders.getAdapter().getItem(i))) {
                folders.performItemClick(null, i, i);
                break;
            }
        }
        // Confirming the folder opens a second alert titled New Album Name, whose view is the
        // EditText itself.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Album Name", shadowOf(name).getTitle().toString());
        ((EditText) shadowOf(name).getView()).setText("Holidays");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        // listFiles returns null when the folder does not exist, so an album created in the wrong
        // place fails here with an exception rather than a count mismatch.
        File[] holidays = new File(Environment.getExternalStorageDirectory(), "Pictures/Holidays").listFiles();
        assertEquals(1, holidays.length);   // the placeholder that makes it an album, in the chosen folder
        assertEquals("6 Photos  1 Videos  3 Albums", text(R.id.mainCounts));
        assertEquals(View.GONE, main.findViewById(R.id.mainSelectionBar).getVisibility());   // the reload dropped the selection
    }

    @Test
    public void aMoveOrCopyThatCannotBeDoneKeepsThePicturesAndSaysSo() throws Exception {
        // The same inline executor as in the copy test, so each failing move or copy runs to its
        // end during Grid.pick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Trips holds a folder of Beach's name, so Beach can't be written there
        new File(lake.getParentFile(), "Beach.jpg").mkdir();
        Grid.tile(grid(), "Beach.jpg").performLongClick();
        main.findViewById(R.id.mainSelectionMove).performClick();
        Start.settle();
        Grid.pick("Trips");
        assertTrue(beach.exists());
        // The failed move leaves Beach in Camera and shows an alert; closeAlert checks the alert's
        // text and dismisses it, so the copy below starts with no alert open.
        closeAlert("Unable to use this folder to move files.");

        // the album is gone from the storage while the picker shows it
        Grid.tile(grid(), "Dinner.jpg").performLongClick();
        main.findViewById(R.id.mainSelectionCopy).performClick();
        Start.settle();
        // The blocking directory and Lake go first because File.delete removes only an empty
        // directory; then Trips itself is removed while the picker still lists it.
        new File(lake.getParentFile(), "Beach.jpg").delete();
        lake.delete();
        lake.getParentFile().delete();
        Grid.pick("Trips");
        // A copy into a vanished album shows the same message text as a failed move.
        closeAlert("Unable to use this folder to move files.");
    }

    /** Presses OK on the alert that shows the message. */
    private static void closeAlert(String message) {
        // Scans every dialog shown so far, so the alert is found even when another dialog was
        // shown after it; dismissed dialogs and dialogs without a standard message view are passed
        // over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                Grid.press(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                return;
            }
        }
        // When no open alert carries the message, the test fails here and names the expected text.
        throw new AssertionError("no alert: " + message);
    }

    @Test
    public void anAlbumOnTheMemoryCardAsksForAccessToItsFolder() {
        // what a copy to an album on a removable volume without its grant shows
        new StorageAccessHelper(main).showAccessDialog("/storage/1A2B-3C4D/DCIM/Phone");
        TextView summary = ShadowDialog.getLatestDialog().findViewById(R.id.description);
        assertEquals("To change files on this storage, choose /storage/1A2B-3C4D/DCIM/Phone in the next screen and tap Select.", summary.getText().toString());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The grid holds header rows as well as tiles, so its adapter count and positions include the
     * date rows.
     */
    private RecyclerView grid() {
        return main.findViewById(R.id.recyclerview_images);
    }

}
