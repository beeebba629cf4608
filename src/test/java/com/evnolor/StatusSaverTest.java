/*
 * Exercises the status screen opened from the drawer: granting the statuses folder through the
 * system folder picker, listing live statuses under date headers, downloading them into
 * DCIM/StatusSaver, deleting saved ones after the system's confirmation, and previewing. The
 * @Before method prepares storage with TestMedia, registers a documents provider under the system
 * authority, and launches GalleryMainActivity. Each test opens the screen with openFromDrawer(),
 * grants the tree with grantFolder() when it needs live statuses, and reads a tab through grid(),
 * which selects the tab, settles and forces a fixed layout so there are view holders to click.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import host.ExternalStorageDocumentsProvider;
import host.MediaStoreProvider;
import model.MediaItem;

/** The status screen, opened from the drawer: live statuses, downloads, saved statuses, the messenger button, the preview. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The provider registration and the tree URI built in grantFolder() must both use this
     * authority.
     */
    private static final String DOCUMENTS = "com.android.externalstorage.documents";
    /**
     * One day in ms, 86,400,000; a file three days old falls under a date header of its own, apart
     * from today's.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Relative to external storage; grantFolder() grants only its ancestor Android/media, so the
     * screen has to descend from there to reach it.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private GalleryMainActivity main;

    @Before
    public void phone() throws Exception {
        // Must come first: permissions and the media provider are needed before any file is
        // written or the activity starts.
        TestMedia.setUp();
        // the system's documents provider, listed as one (DocumentFile asks the package manager)
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, DOCUMENTS);
        // The provider object alone only answers queries; the package manager entry and the filter
        // on PROVIDER_INTERFACE are what that lookup finds.
        ProviderInfo info = new ProviderInfo();
        info.authority = DOCUMENTS;
        info.packageName = "com.android.externalstorage";
        info.name = "com.android.externalstorage.ExternalStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // DCIM and the other public folders lie in the storage root, as on the phone
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // One camera picture, so the main activity has media to load.
        TestMedia.image("DCIM/Camera", "Beach.jpg", System.currentTimeMillis());
        // Launched once per test; openFromDrawer() can be called on it more than once.
        main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
    }

    private WhatsAppStatusActivity openFromDrawer() throws Exception {
        main.findViewById(R.id.drawerStatus).performClick();
        shadowOf(main).getNextStartedActivityForResult(); // the same start, listed twice
        // setup() takes the status screen through to resumed, with the extras the drawer put on
        // the intent.
        WhatsAppStatusActivity status = Robolectric.buildActivity(WhatsAppStatusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Start.settle();
        return status;
    }

    /** The person picks the statuses folder in the system's folder picker the screen opened. */
    private static void grantFolder(WhatsAppStatusActivity status) throws Exception {
        // The plain start record is dropped first; the for-result record then carries the picker's
        // intent, and the action check confirms it is the folder picker.
        shadowOf(status).getNextStartedActivity();
        ShadowActivity.IntentForResult picker = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Document id primary:Android/media is the Android/media folder of the primary volume, the
        // folder above STATUSES.
        Uri tree = DocumentsContract.buildTreeDocumentUri(DOCUMENTS, "primary:Android/media");
        // receiveResult() matches the picker intent to its request code and delivers RESULT_OK
        // with the tree; the persistable flag lets the app keep the grant, which is why a later
        // opening skips the picker.
        shadowOf(status).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        Start.settle();
    }

    private static RecyclerView grid(WhatsAppStatusActivity status, int tab) throws Exception {
        ((TabLayout) status.findViewById(R.id.statusTabs)).getTabAt(tab).select();
        Start.settle();
        // Assumes the fragment manager lists the tab pages in tab order, so index tab is that
        // tab's page.
        View page = status.getSupportFragmentManager().getFragments().get(tab).getView();
        return layout(page.findViewById(R.id.demo_grid));
    }

    /**
     * Measures the grid exactly at 480 by 800 px and lays it out at the origin, which binds
     * holders for the rows that fit; callers repeat it after data changes so
     * findViewHolderForAdapterPosition() finds fresh rows.
     */
    private static RecyclerView layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /**
     * Counts every adapter item, headers included: two statuses on different days give 4.
     */
    private static int shown(RecyclerView grid) {
        return grid.getAdapter().getItemCount();
    }

    /**
     * Runs a toolbar menu action as if tapped, without opening the overflow menu.
     */
    private static void menu(WhatsAppStatusActivity status, int item) {
        ((Toolbar) status.findViewById(R.id.statusToolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Read from the activity's counter field; the text has the form N Items(s).
     */
    private static String selectedCount(WhatsAppStatusActivity status) {
        return status.selectedCountText.getText().toString();
    }

    /**
     * The empty view is a sibling of the grid under the same parent.
     */
    private static View emptyView(RecyclerView grid) {
        return ((View) grid.getParent()).findViewById(R.id.noDataLayout);
    }

    @Test
    public void liveStatusesAskForTheFolderOnceThenListUnderDateHeadersOrShowTheEmptyView() throws Exception {
        // The folder exists but is empty, so after the grant the live tab shows its empty view.
        new File(Environment.getExternalStorageDirectory(), STATUSES).mkdirs();
        WhatsAppStatusActivity status = openFromDrawer();
        grantFolder(status);
        assertEquals(View.VISIBLE, emptyView(grid(status, 0)).getVisibility());

        long now = System.currentTimeMillis();
        TestMedia.image(STATUSES, "a1.jpg", now);
        TestMedia.image(STATUSES, "b2.jpg", now - 3 * DAY);
        // A second status screen on the same main activity; its start queue must stay empty.
        WhatsAppStatusActivity again = openFromDrawer();
        assertNull(shadowOf(again).getNextStartedActivity()); // the grant is kept: no picker
        RecyclerView grid = grid(again, 0);
        assertEquals(View.GONE, emptyView(grid).getVisibility());
        assertEquals(4, shown(grid)); // two date headers, two statuses
        // Position 1 is the first tile after the first header, the newest status; the tile's tag
        // holds its MediaItem.
        MediaItem newest = (MediaItem) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.aspectImage).getTag(R.id.tag_item);
        assertEquals("a1.jpg", newest.getName());
        Calendar date = Calendar.getInstance();
        date.setTime(newest.getDate());
        // Only the year is compared with today's, enough to show the date follows the file's
        // recent modified time.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), date.get(Calendar.YEAR));
    }

    @Test
    public void downloadSelectedSavesIntoStatusSaverShownInTheSavedTabWithSelectAllAndDeselectAll() throws Exception {
        long now = System.currentTimeMillis();
        TestMedia.image(STATUSES, "a1.jpg", now);
        TestMedia.image(STATUSES, "c3", now - 60_000);   // a picture without an extension
        TestMedia.image(STATUSES, "b2.jpg", now - 3 * DAY);
        WhatsAppStatusActivity status = openFromDrawer();
        grantFolder(status);
        RecyclerView live = grid(status, 0);
        // Select all counts only statuses, not headers: 3 of the 5 adapter items, the
        // extensionless file included.
        menu(status, R.id.statusSelectAll);
        assertEquals("3 Items(s)", selectedCount(status));
        menu(status, R.id.statusDownload);
        assertEquals("Selected statuses downloaded successfully.", ShadowToast.getTextOfLatestToast());
        // All three copies land in DCIM/StatusSaver.
        assertEquals(3, new File(Environment.getExternalStorageDirectory(), "DCIM/StatusSaver").list().length);
        // A successful download clears the selection.
        assertEquals("0 Items(s)", selectedCount(status));
        assertPreviewOpensOnTap(status, layout(live));   // out of selection mode

        // b2.jpg was three days old, yet the saved tab shows one header, so each copy carries the
        // time it was saved.
        RecyclerView saved = grid(status, 1);
        assertEquals(4, shown(saved)); // today's header and the three copies
        menu(status, R.id.statusSelectAll);
        assertEquals("3 Items(s)", selectedCount(status));
        // A second select all, with everything selected, deselects all.
        menu(status, R.id.statusSelectAll);
        assertEquals("0 Items(s)", selectedCount(status));
        layout(saved);
        // Header rows have no aspectImage, hence the null check.
        for (int i = 0; i < shown(saved); i++) {
            View tile = saved.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.aspectImage);
            if (tile != null) assertFalse(((MediaItem) tile.getTag(R.id.tag_item)).isSelected());
        }
    }

    @Test
    public void savedStatusesReloadWhenTheTabShowsAndTheSelectedOnesAreDeleted() throws Exception {
        long now = System.currentTimeMillis();
        // s1 exists before the screen opens and s2 only after, so a count of 4 shows the saved tab
        // reloads each time it is shown.
        TestMedia.image("DCIM/StatusSaver", "s1.jpg", now);
        WhatsAppStatusActivity status = openFromDrawer();
        TestMedia.image("DCIM/StatusSaver", "s2.jpg", now - 3 * DAY);
        RecyclerView grid = grid(status, 1);
        assertEquals(4, shown(grid));

        menu(status, R.id.statusSelectAll);
        // Positions run header, s1, header, s2; in selection mode a tap on position 3 toggles s2
        // off.
        layout(grid).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.aspectImage).performClick();   // all but s2
        assertEquals("1 Items(s)", selectedCount(status));
        menu(status, R.id.statusDelete);
        // the system asks (1111) and the person allows
        assertEquals(1111, shadowOf(status).getLastIntentSenderRequest().requestCode);
        // Confirms the pending delete in the provider, which must cover exactly one item.
        assertEquals(1, MediaStoreProvider.confirmPendingDelete(status));
        // The result goes back with the same request code; the screen then refreshes, shows its
        // toast and leaves selection mode.
        shadowOf(status).callOnActivityResult(1111, Activity.RESULT_OK, null);
        Start.settle();
        // Only the unselected file remains on disk.
        assertEquals("[s2.jpg]", Arrays.toString(new File(Environment.getExternalStorageDirectory(), "DCIM/StatusSaver").list()));
        // One date header plus s2.
        assertEquals(2, shown(grid));
        assertEquals("Files are deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("0 Items(s)", selectedCount(status));
        assertPreviewOpensOnTap(status, layout(grid));   // out of selection mode
    }

    /** A tap on the first status of the grid opens it in the preview. */
    private static void assertPreviewOpensOnTap(WhatsAppStatusActivity status, RecyclerView grid) throws Exception {
        // Position 1 is the first tile under the first date header.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.aspectImage).performClick();
        Start.settle();
        // The preview pager shows over the grid; going back closes it so later steps see the grid
        // again.
        assertEquals(View.VISIBLE, status.findViewById(R.id.demo_pager).getVisibility());
        status.onBackPressed();
    }

    @Test
    public void aStatusGoneBeforeItsDownloadIsNotSavedAndTheScreenSaysSo() throws Exception {
        // Kept so the file can be deleted while the list still shows it.
        File a1 = TestMedia.image(STATUSES, "a1.jpg", System.currentTimeMillis());
        WhatsAppStatusActivity status = openFromDrawer();
        grantFolder(status);
        RecyclerView live = grid(status, 0);
        a1.delete();   // the messenger drops it while the list shows it

        // The tile opens the preview, whose toolbar holds the single download action.
        live.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.aspectImage).performClick();
        Start.settle();
        ((Toolbar) status.findViewById(R.id.demo_pager_toolbar)).getMenu().performIdentifierAction(R.id.download, 0);
        // A single failed download is reported in a dialog that names the file.
        assertEquals("Unable to download a1.jpg.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        status.onBackPressed();

        menu(status, R.id.statusSelectAll);
        // A bulk download of the missing file fails as a whole: a toast, the selection kept,
        // nothing written.
        menu(status, R.id.statusDownload);
        assertEquals("Unable to download the selected statuses.", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Items(s)", selectedCount(status));   // still selected, for another try
        // list() would be null if the folder were missing, so this check also relies on the folder
        // existing.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "DCIM/StatusSaver").list().length);
    }

    @Test
    public void openMessengerWithoutItGoesToTheStorePageOrSaysSo() throws Exception {
        WhatsAppStatusActivity status = openFromDrawer();
        shadowOf(status).getNextStartedActivity(); // the folder picker, left unanswered
        // The Saved tab's empty view has its own messenger button; with the messenger absent it
        // leads to the store page.
        emptyView(grid(status, 1)).findViewById(R.id.btnOpenWhatsApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp",
                shadowOf(status).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing opens the messenger's links
        // With checkActivities on, starting an intent nothing resolves throws, so this time the
        // store link fails too and the screen falls back to the toast.
        emptyView(grid(status, 0)).findViewById(R.id.btnOpenWhatsApp).performClick();
        assertEquals("Unable to open whatsapp.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingALiveStatusPreviewsItInDownloadModeAndDownloadSavesIt() throws Exception {
        TestMedia.image(STATUSES, "a1.jpg", System.currentTimeMillis());
        WhatsAppStatusActivity status = openFromDrawer();
        grantFolder(status);
        // Position 1 of the live tab is the only status, a1.jpg.
        grid(status, 0).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.aspectImage).performClick();
        Start.settle();
        assertEquals(View.VISIBLE, status.findViewById(R.id.demo_pager).getVisibility());
        Toolbar bar = status.findViewById(R.id.demo_pager_toolbar);
        // A live status opens in download mode, so the download action is visible.
        assertTrue(bar.getMenu().findItem(R.id.download).isVisible());

        bar.getMenu().performIdentifierAction(R.id.download, 0);
        // The download writes exactly one copy to DCIM/StatusSaver.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/StatusSaver").list().length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a1.jpg downloaded successfully.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the dialog doesn't stay over the screen for the rest of the test.
        dialog.dismiss();
        status.onBackPressed();

        // a saved video, which has no document of the messenger's, plays from its file
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/StatusSaver/v1.mp4");
        // 64 zero bytes with an .mp4 name; the file only has to be listed as a video.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        // Showing the saved tab again reloads it, so the new file is listed.
        RecyclerView saved = grid(status, 1);
        for (int i = 0; i < shown(saved); i++) {
            View tile = saved.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.aspectImage);
            // The tile is found by name; only rows laid out in the 480 by 800 area are searched.
            if (tile != null && "v1.mp4".equals(((MediaItem) tile.getTag(R.id.tag_item)).getName())) tile.performClick();
        }
        Start.settle();
        ViewPager pager = status.findViewById(R.id.demo_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager keeps its pages side by side; the page whose left edge equals scrollX is
            // the one shown, so only the video's own page is tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).findViewById(R.id.photo_full_image).performClick();
        }
        Intent player = shadowOf(status).getNextStartedActivity();
        assertEquals("video/*", player.getType());
        assertEquals(status.getPackageName() + ".provider", player.getData().getAuthority());
    }
}
