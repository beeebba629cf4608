package com.evnolor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.MediaStoreProvider;

/** The phone's storage as a person has it: access granted, the media database running, pictures in folders. */
public final class TestMedia {

    public static void setUp() {
        // Grants both the newer media permissions and the older storage ones, so either check the
        // app makes passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registers the host provider under "media", the authority of MediaStore URIs.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // the user's storage volume, which Environment.isExternalStorageManager() looks up
        ShadowEnvironment.addExternalDir("emulated");
        // the phone's own storage volume, where the folder picker starts
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(), "Internal storage",
                        UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
    }

    /** A small real picture (PNG or JPEG by its name) at external/folder/name, last modified at the given time. */
    public static File image(String folder, String name, long modified) throws IOException {
        // folder may hold several levels, such as "DCIM/Camera".
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // Creates missing folders; if they already exist, nothing changes.
        file.getParentFile().mkdirs();
        // A real 8×6 image, so decoding it succeeds.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any name not ending in ".png" is written as JPEG, including names without an
            // extension and ".PNG".
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after writing, because writing resets the time to now; the date headers depend on
        // it.
        file.setLastModified(modified);
        return file;
    }
}
