/*
 * Robolectric tests of the main gallery screen. The first test seeds three images in two folders,
 * switches to the second tab, taps the "Trips" album card, and builds AlbumImagesActivity from the
 * intent that tap started, checking its count label and item names. The second test starts with
 * media permissions denied, all-files access refused and the app lock on, and follows the launch.
 * The launch shows the lock screen in unlock mode and makes a permission request with code 102. It
 * then shows an access dialog whose button opens the all-files settings page with code 103. Once
 * both are granted and a result is delivered, the counts line loads.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.evnolor.utils.AppController;
import com.evnolor.views.LockView.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryMainActivityTest {

    @Test
    public void tappingAnAlbumListsItsImages() throws Exception {
        TestMedia.setUp();
        // The images are added before the activity is built, so its first load already includes
        // them.
        long now = System.currentTimeMillis();
        TestMedia.image("DCIM/Camera", "Beach.jpg", now);
        TestMedia.image("Pictures/Trips", "Mountain.png", now);
        TestMedia.image("Pictures/Trips", "Lake.png", now);
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();

        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).view.performClick();
        // The album list is read only after the tab switch has settled.
        Start.settle();
        RecyclerView albums = main.findViewById(R.id.albumsView);
        // DCIM/Camera and Pictures/Trips give two albums; the two Trips files count once.
        assertEquals(2, albums.getAdapter().getItemCount());
        // Album order is not assumed, so both cards are checked by their shown name and only the
        // "Trips" card is clicked.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder card = albums.findViewHolderForAdapterPosition(i);
            if (((TextView) card.itemView.findViewById(R.id.album_name)).getText().toString().equals("Trips")) {
                card.itemView.performClick();
            }
        }

        // Robolectric does not start the launched activity itself; the intent is taken from the
        // shadow's queue and built by hand, carrying whatever extras the click set.
        Intent started = shadowOf(main).getNextStartedActivity();
        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class, started).setup().get();
        Start.settle();
        assertEquals("2 Items", ((TextView) album.findViewById(R.id.txtItemCounts)).getText().toString());
        ArrayList<String> names = new ArrayList<>();
        // allItems is read directly, and sorting the names removes any dependence on display
        // order.
        for (MediaItem item : album.allItems) names.add(item.getName());
        names.sort(null);
        assertEquals("[Lake.png, Mountain.png]", names.toString());
    }

    @Test
    public void launchAsksForTheLockAndStorageAccessThenLoads() throws Exception {
        TestMedia.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // MODE_ERRORED for the manage-external-storage op stands for all-files access being
        // switched off.
        setAllFilesAccess(app, AppOpsManager.MODE_ERRORED);
        // The lock is enabled before the activity is built, so the first launch already asks for
        // unlock.
        AppController.setLockEnabled(true);
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        // Started intents queue up in order; the runtime permission request shows up as an intent
        // with no component, so those entries are skipped until the lock screen's intent.
        Intent lock = shadow.getNextStartedActivity();
        while (lock.getComponent() == null) lock = shadow.getNextStartedActivity(); // the permission request
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Unlock", lock.getStringExtra("Type"));
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        // The latest dialog is the all-files access prompt, and its grant button must open the
        // settings page for a result.
        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        access.findViewById(R.id.btn_grant_access).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals(103, settings.requestCode);

        // Both permissions and the app op are granted, and an image is added, before the result is
        // delivered, so the reload that the result triggers sees access and one picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        setAllFilesAccess(app, AppOpsManager.MODE_ALLOWED);
        TestMedia.image("DCIM/Camera", "Beach.jpg", System.currentTimeMillis());
        shadow.receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        Start.settle();
        // One image in one folder, and no videos, gives "1 Photos  0 Videos  1 Albums".
        assertEquals("1 Photos  0 Videos  1 Albums", ((TextView) main.findViewById(R.id.mainCounts)).getText().toString());
    }

    /** The all-files access switch of the system settings screen. */
    private static void setAllFilesAccess(Application app, int mode) {
        // The mode is set for this app's uid and package, the pair under which the op is looked
        // up.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }
}
