package app.fileops;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriPermission;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * File operations that work on primary storage with plain File calls and on other volumes (SD
 * cards, USB) through a persisted document-tree grant from the system folder picker.
 */
public abstract class StorageFileUtils {

    private static final String TAG = "StorageFileUtils";
    /**
     * Authority of the system's external-storage documents provider. Grants from other providers
     * are ignored.
     */
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Roots of the mounted volumes other than primary storage, found from the app's own external
     * files dirs (each is <volume root>/Android/data/<package>/files).
     */
    private static ArrayList<String> getSecondaryRoots(Context context) {
        ArrayList<String> roots = new ArrayList<>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Entries are null for volumes that are not currently available.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // Skips paths without the marker. Index 0 would give an empty root.
            if (index <= 0) continue;
            // Example: /storage/sdcard1/Android/data/p/files gives /storage/sdcard1.
            String root = path.substring(0, index);
            // Primary storage is handled with plain File calls, so it is left out.
            if (!root.equals(primary)) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static String getVolumeRoot(File file, Context context) {
        String path = file.getAbsolutePath();
        for (String root : getSecondaryRoots(context)) {
            // The "/" keeps root /storage/ab from matching /storage/abc/x.
            if (path.equals(root) || path.startsWith(root + "/")) {
                return root;
            }
        }
        return null;
    }

    /**
     * True when the file lies on a volume other than primary storage, where writing needs a
     * document-tree grant.
     */
    public static boolean needsDocumentAccess(File file, Context context) {
        return getVolumeRoot(file, context) != null;
    }

    /**
     * True when a persisted, writable tree grant covers the file.
     */
    public static boolean hasDocumentAccess(File file, Context context) {
        return getTreeUri(file, context) != null;
    }

    /**
     * The persisted writable tree grant (document id "<volume name>:<folder>") that holds the
     * file, or null.
     */
    private static Uri getTreeUri(File file, Context context) {
        String root = getVolumeRoot(file, context);
        if (root == null) {
            return null;
        }
        // The root's last segment is compared with the tree id's part before the colon. For
        // example, id "sdcard1:DCIM" covers /storage/sdcard1/DCIM/a.jpg.
        String volumeName = new File(root).getName();
        String relative = relativePath(file, root);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (!permission.isWritePermission() || !EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
                continue;
            }
            String treeId;
            try {
                treeId = DocumentsContract.getTreeDocumentId(uri);
            } catch (IllegalArgumentException notATree) {
                // Grants for single documents are not trees and are skipped.
                continue;
            }
            int colon = treeId.indexOf(':');
            if (colon < 0 || !treeId.substring(0, colon).equals(volumeName)) {
                continue;
            }
            String treePath = treeId.substring(colon + 1);
            // An empty folder part means the whole volume is granted. The first matching grant
            // wins.
            if (treePath.isEmpty() || relative.equals(treePath) || relative.startsWith(treePath + "/")) {
                return uri;
            }
        }
        return null;
    }

    private static String relativePath(File file, String root) {
        String path = file.getAbsolutePath();
        // The root itself gives "". Anything else gives the path below the root without the
        // leading slash.
        return path.length() > root.length() ? path.substring(root.length() + 1) : "";
    }

    /**
     * Walks from the granted tree down to the file; with create set, missing folders are made on
     * the way and the last part is made as a folder or file. Null when not granted or not found.
     */
    private static DocumentFile getDocumentFile(File file, Context context, boolean isDirectory, boolean create) {
        Uri treeUri = getTreeUri(file, context);
        if (treeUri == null) {
            return null;
        }
        String treeId = DocumentsContract.getTreeDocumentId(treeUri);
        String treePath = treeId.substring(treeId.indexOf(':') + 1);
        String relative = relativePath(file, getVolumeRoot(file, context));
        // getTreeUri matched relative against the tree path, so cutting that prefix off leaves the
        // part below the tree. Example: relative DCIM/Camera/a.jpg under tree DCIM leaves
        // Camera/a.jpg.
        String rest = relative.substring(treePath.length());
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // An empty rest means the file is the granted folder itself.
        if (rest.isEmpty() || document == null) {
            return document;
        }
        String[] parts = rest.split("/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile next = document.findFile(parts[i]);
            if (next == null) {
                if (!create) {
                    return null;
                }
                boolean last = i == parts.length - 1;
                // Every part before the last is made as a folder.
                next = (last && !isDirectory)
                        ? document.createFile(getMimeType(parts[i]), parts[i])
                        : document.createDirectory(parts[i]);
                if (next == null) {
                    return null;
                }
            }
            document = next;
        }
        return document;
    }

    private static String getMimeType(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name));
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // A missing or unknown extension falls back to a generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Probes by opening the file for appending; a probe file that did not exist before is removed
     * again.
     */
    public static boolean isWritable(File file) {
        boolean existed = file.exists();
        try {
            // Append mode leaves existing content untouched.
            FileOutputStream output = new FileOutputStream(file, true);
            output.close();
        } catch (IOException e) {
            return false;
        }
        boolean writable = file.canWrite();
        if (!existed) {
            // Removes only a file that this probe created.
            file.delete();
        }
        return writable;
    }

    /**
     * Opens the target for writing from its start, creating it if needed (through the tree grant
     * off primary storage). currentLength is not needed: the old content is always replaced.
     */
    public static OutputStream openOutputStream(File target, Activity activity, long currentLength) throws FileNotFoundException {
        if (needsDocumentAccess(target, activity)) {
            DocumentFile document = getDocumentFile(target, activity, false, true);
            if (document == null) {
                throw new FileNotFoundException("No document access for " + target);
            }
            // "wt" writes from the start and truncates the old content.
            return activity.getContentResolver().openOutputStream(document.getUri(), "wt");
        }
        // A plain FileOutputStream also truncates.
        return new FileOutputStream(target);
    }

    /**
     * True when the folder exists afterwards (also when it already existed).
     */
    public static boolean createFolder(File folder, Activity activity) {
        if (folder.exists()) {
            // An existing file of the same name counts as failure.
            return folder.isDirectory();
        }
        if (needsDocumentAccess(folder, activity)) {
            DocumentFile document = getDocumentFile(folder, activity, true, true);
            return document != null && document.isDirectory();
        }
        // Creates missing parent folders too.
        return folder.mkdirs();
    }

    public static boolean deleteFile(File file, Activity activity) {
        // Plain delete comes first. The tree grant is tried only when that fails on a secondary
        // volume.
        boolean deleted = file.delete();
        if (!deleted && needsDocumentAccess(file, activity)) {
            DocumentFile document = getDocumentFile(file, activity, false, false);
            deleted = document != null && document.delete();
        }
        return deleted;
    }

    /**
     * Renames or moves src to dest, refusing to replace an existing dest. Through a tree grant only
     * a rename within the same folder is done. On success the media row follows the file: its
     * path, name and (from resolution, "width * height") size are updated and both paths are
     * scanned.
     */
    public static boolean moveFile(File src, File dest, String resolution, Activity activity) {
        // An existing destination is never replaced.
        if (dest.exists()) {
            return false;
        }
        boolean moved = src.renameTo(dest);
        // DocumentFile renames in place by display name, so only same-folder moves take this path.
        if (!moved && needsDocumentAccess(src, activity) && src.getParent() != null
                && src.getParent().equals(dest.getParent())) {
            DocumentFile document = getDocumentFile(src, activity, false, false);
            moved = document != null && document.renameTo(dest.getName());
        }
        if (moved) {
            updateMediaRow(src, dest, resolution, activity);
        }
        return moved;
    }

    private static void updateMediaRow(File src, File dest, String resolution, Context context) {
        ContentValues values = new ContentValues();
        // The row is found by its old path in DATA and is given the new one.
        values.put(MediaStore.MediaColumns.DATA, dest.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, dest.getName());
        if (resolution != null) {
            // Example: "1920 * 1080" splits on the literal star and trims to 1920 and 1080.
            String[] size = resolution.split("\\*");
            if (size.length == 2) {
                try {
                    values.put(MediaStore.MediaColumns.WIDTH, Integer.parseInt(size[0].trim()));
                    values.put(MediaStore.MediaColumns.HEIGHT, Integer.parseInt(size[1].trim()));
                } catch (NumberFormatException ignored) {
                    // Unknown size: the row keeps its own.
                }
            }
        }
        try {
            context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{src.getAbsolutePath()});
        } catch (Exception e) {
            // A failed row update is only logged, and the move still counts as done.
            Log.w(TAG, "media row not updated for " + src, e);
        }
        // Both the old path and the new path are rescanned.
        MediaScannerConnection.scanFile(context, new String[]{src.getAbsolutePath(), dest.getAbsolutePath()}, null, null);
    }
}
