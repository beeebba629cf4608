/*
 * Answers storage questions for folders. getFolderSize adds up file sizes recursively,
 * checkFolderAccess returns 1 or 0 for whether a folder can be used, and renameFile renames a file
 * within its parent folder. Before Q, the access check relies on StorageFileUtils for the
 * document-access and writability probes.
 */
package app.fileops;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class FolderUtils {

    String calculatingLabel = "Calculating";
    int itemCount = 0, folderCount = 0, sizes[] = new int[2];

    /**
     * Depth-first sum of every regular file's length under dir. A folder that can't be listed
     * makes listFiles return null, and the resulting exception is swallowed, so the total counted
     * up to that point is returned.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        try {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else
                    size += getFolderSize(file);
            }
        } catch (Exception ignored) {
        }
        return size;
    }

    public int checkFolderAccess(String dir, Context context) {
        if (dir == null) return 0;

        File folder = new File(dir);

        // From Q on, only existence as a directory is checked. Earlier releases also test document
        // access or writability, the latter through a probe file named DummyFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!folder.exists() || !folder.isDirectory()) {
                return 0; // Not a directory or doesn't exist.
            } else {
                return 1;
            }
        } else {
            boolean needThisPermission = StorageFileUtils.needsDocumentAccess(folder, context);
            if (needThisPermission) {
                if (!folder.exists() || !folder.isDirectory()) {
                    return 0; // Not a directory or doesn't exist.
                }
                if (!StorageFileUtils.hasDocumentAccess(folder, context)) {
                    return 0;
                } else {
                    return 1; // Permission previously granted.
                }
            } else {
                //permission not required for this directory.
                if (StorageFileUtils.isWritable(new File(folder, "DummyFile"))) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * When the parent is not writable and includeMarshmallow is set, true is returned without
     * renaming anything.
     */
    public boolean renameFile(File file, String newName, boolean includeMarshmallow) {
        String splitter = "/";
        // The new name is joined onto the parent's path, so the file stays in the same folder
        // unless the name itself contains a slash.
        String path = file.getParent() + splitter + newName;

        if (file.getParentFile().canWrite()) {
            return file.renameTo(new File(path));

        } else if (includeMarshmallow) {
            return true;
        }
        return false;
    }

}
