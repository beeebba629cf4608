/*
 * Lists status media from a fixed statuses folder and copies chosen items into DCIM/StatusSaver.
 * Items are read either from the file-system path (loadStatuses) or from a document tree the user
 * granted (loadStatusesFromUri). Each item becomes a MediaItem with name, path, modified date and,
 * for videos, a formatted duration, and both lists come back sorted newest first. saveStatus picks
 * a copy routine by platform release, asks the media scanner to index the save folder, then
 * records the item in SavedItemStore. One instance is shared through getInstance.
 */
package app.fileops;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.MediaItem;
import store.SavedItemStore;

public class StatusSaver {

    private static final String TAG = "i";

    /**
     * Created lazily by getInstance and kept for the process, so it holds the Context of the first
     * caller and ignores the contexts of later callers.
     */
    public static StatusSaver instance;
    /**
     * Pre-R location of the statuses folder; R and later use the path under Android/media instead.
     */
    public static final File statusDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");

    private SavedItemStore savedItems;
    private Context context;

    public static StatusSaver getInstance(Context context) {
        if (instance == null) {
            instance = new StatusSaver(context);
        }
        return instance;
    }

    public StatusSaver(Context context) {
        savedItems = SavedItemStore.getInstance();
        this.context = context;
    }

    private boolean statusDirExists() {
        final String dir = getStatusDirectory();
        return new File(dir).exists();
    }

    public String getStatusDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStorageDirectory().toString() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
        } else {
            return statusDirectory.getPath();
        }
    }

    /**
     * Returns null, not an empty array, when the tree URI does not resolve to an existing
     * directory that is both readable and writable. The caller treats null as no files.
     */
    private DocumentFile[] getDocumentFiles(Activity activity, Uri uri) {
        DocumentFile folder = DocumentFile.fromTreeUri(activity, uri);
        if (folder != null && folder.exists() && folder.isDirectory()) {
            if (folder.canRead() && folder.canWrite()) {
                return folder.listFiles();
            }
        }
        return null;
    }

    /**
     * Matches by file name only, so a different file with the same name in the save folder also
     * counts as saved.
     */
    public boolean isSavedFile(String fileName) {
        return new File(getSaveDirectory(), fileName).exists();
    }


    /**
     * Reads the stored boolean for this key from FastSave, giving false when it was never written.
     */
    public boolean isWhatsAppGranted() {
        return FastSave.getInstance().getBoolean("isWhatsAppGranted", false);
    }

    /**
     * Formats the duration as MM:SS, or HH:MM:SS once it reaches an hour; e.g. 3725000 ms gives
     * 3725 s, 62 min, so "01:02:05".
     */
    private String getVideoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time;
        // The retriever is released even when the file can't be read.
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // A missing duration key makes parseLong throw.
        long timeInmillisec = Long.parseLong(time);
        // Integer division truncates, so 59999 ms counts as 59 s and partial seconds are dropped.
        long totalSeconds = timeInmillisec / 1000;
        int seconds = (int) (totalSeconds % 60);
        long totalMinutes = totalSeconds / 60;
        int minutes = (int) (totalMinutes % 60);
        long hours = totalMinutes / 60;

        if (hours > 0) {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }


    /**
     * Orders newest first: a later date returns -1, so for dates 200 and 100 the 200 item sorts
     * ahead. Equal dates keep their relative order because Collections.sort is stable.
     */
    private static int compareByDate(MediaItem f1, MediaItem f2) {

        long date1 = f1.getDate().getTime();
        long date2 = f2.getDate().getTime();

        if (date1 > date2)
            return -1;
        if (date1 < date2)
            return 1;
        return 0;
    }

    /**
     * Sorts the given list in place and returns that same list, which is why the caller's cast
     * back to ArrayList holds.
     */
    private List sortByDate(List items) {
        Collections.sort(items, StatusSaver::compareByDate);
        return items;
    }

    public ArrayList loadStatusesFromUri(Activity activity, Uri treeUri) {

        File file;
        ArrayList statuses = new ArrayList<>();

        int i = 0;

        Log.d("====", "uriMain ::: " + treeUri);
        DocumentFile[] documents = getDocumentFiles(activity, treeUri);

        // Walks the documents by index until it runs out. A null array from getDocumentFiles goes
        // straight to the return branch and yields an empty list.
        while (true) {
            if (documents != null && i < documents.length) {

                // Only URIs ending in .nomedia are skipped here, while loadStatuses skips any path
                // containing nomedia in any letter case.
                if (documents[i].getUri().toString().endsWith(".nomedia")) {
                    // skip the .nomedia marker file
                } else {
                    String path = documents[i].getUri().toString();
                    String name = documents[i].getName();

                    // The File is built from a content URI string, so exists acts on that string
                    // rather than the document; the date comes from the document itself.
                    file = new File(path);


                    System.out.println(">>>> isexists:::" + file.exists());

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setName(name);
                    mediaItem.setPath(file.getAbsolutePath());
                    mediaItem.setDate(new Date(documents[i].lastModified()));
                    // On R and later, saveStatus copies from this document URI, so items from this
                    // loader must carry it.
                    mediaItem.setUri(documents[i].getUri());

                    if (MediaStoreHelper.isVideoFile(file.getAbsolutePath())) {

                        // Duration failures are caught here, as in loadStatuses, so one bad video
                        // does not abort the whole listing.
                        try {
                            mediaItem.setDuration(getVideoDuration(file));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    System.out.println(">>>> file path::::" + path);
                    statuses.add(mediaItem);
                }
                i++;
            } else {
                if (statuses.size() > 0) {

                    return (ArrayList) sortByDate(statuses);

                } else {
                    return statuses;
                }
            }
        }
    }

    public List loadStatuses() {
        final List statuses = new ArrayList<>();
        // When the folder is missing, nothing is listed and the empty list still passes through
        // sortByDate.
        if (statusDirExists()) {
            File file = new File(getStatusDirectory());

            System.out.println(">>> whatsApp::::" + file.getPath() + ":::" + file.exists());

            final File[] statusFiles = file.listFiles();
            // listFiles returns null for an unreadable folder: nothing to list.
            if (statusFiles == null) return statuses;
            System.out.println(">>> whatsApp::::" + statusFiles.length);


            for (int i = 0; i < statusFiles.length; i++) {

                // Subfolders are skipped, so only files directly inside the statuses folder are
                // listed, unlike getFolderSize, which recurses.
                if (!statusFiles[i].isDirectory()) {

                    if (statusFiles[i].exists()) {

                        // skip .nomedia files
                        if (statusFiles[i].getAbsolutePath() != null && statusFiles[i].getAbsolutePath().toLowerCase().contains("nomedia")) {

                        } else {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.setName(statusFiles[i].getName());
                            mediaItem.setPath(statusFiles[i].getAbsolutePath());
                            mediaItem.setDate(new Date(statusFiles[i].lastModified()));

                            if (MediaStoreHelper.isVideoFile(statusFiles[i].getAbsolutePath())) {
                                // A video whose duration can't be read is listed without one.
                                try {
                                    mediaItem.setDuration(getVideoDuration(statusFiles[i]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            statuses.add(mediaItem);
                        }

                    }
                }

            }
        }
        return sortByDate(statuses);
    }


    /**
     * Returns false, and records nothing, when copying or scanning throws.
     */
    public boolean saveStatus(MediaItem mediaItem) {
        System.out.println(">>>> saving file :::");
        // The save folder must exist before copying; if it can't be created, the item is neither
        // copied nor recorded.
        if (!createSaveDirectory()) {
            return false;
        }
        System.out.println(">>>> saving file 11:::");


        File fileDir = new File("/StatusSaver");

        try {

            // The copy routine is chosen by release: R and later copy from the item's document
            // URI, Q copies from its path, and older releases use saveMediaToGallery. Each routine
            // is given /StatusSaver as the target path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaFiles.saveStatusFromUri(context, mediaItem.getUri(), mediaItem.getPath(), fileDir.getPath());

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

                MediaFiles.saveStatusFromPath(context, mediaItem.getPath(), fileDir.getPath());
            } else {


                MediaFiles.saveMediaToGallery(context, 0, mediaItem.getPath(), fileDir.getPath());
            }


            // The scan runs on the save folder path rather than on the new file's path.
            MediaScannerConnection.scanFile(context, new String[]{getSaveDirectory()}, null, null);
        } catch (Exception e) {
            Log.e(TAG, "saveMediaToLocalDir: Media scanner error for new file");
            e.printStackTrace();
            return false;
        }

        // This line is reached only when no step above threw, so SavedItemStore gets no item whose
        // copy or scan raised an exception.
        savedItems.addSavedItem(mediaItem);

        return true;
    }

    private boolean createSaveDirectory() {
        String dir = getSaveDirectory();

        File saveDir = new File(dir);
        if (!saveDir.exists()) {
            // mkdir creates only the last folder, so this fails if DCIM itself is missing; a
            // folder that already exists is accepted as is.
            if (!saveDir.mkdir()) {
                Log.d(TAG, "setupStatusSaverDirectory: Error creating directory");
                return false;
            }
        }
        return true;
    }

    /**
     * The public DCIM path plus /StatusSaver; isSavedFile, createSaveDirectory and the media scan
     * all use it.
     */
    public String getSaveDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/StatusSaver";

    }
}
