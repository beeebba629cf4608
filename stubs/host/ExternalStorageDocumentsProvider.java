// Stand-in for the system's documents provider of the shared storage (authority "com.android.externalstorage.documents"), which Robolectric lacks; the tests register it.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

/**
 * Serves the folders and files of the emulated storage through DocumentsContract URIs, as
 * DocumentFile reads them: document ids are "primary:" plus the path under the storage root
 * ("primary:Android/media/..."), tree URIs reach only their own folder and what lies below it.
 */
public class ExternalStorageDocumentsProvider extends ContentProvider {

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A document's row, or with a trailing "children" segment the rows of the folder's files. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File file = file(uri);
        if (!"children".equals(uri.getLastPathSegment())) {
            if (file.exists()) addRow(cursor, file);
            return cursor;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) addRow(cursor, child);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(file(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (!file.isFile()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    /** The file a document URI names; inside a tree only the tree's folder and what is below it. */
    private static File file(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String documentId = DocumentsContract.getDocumentId(uri);
        if ("tree".equals(segments.get(0))) {
            String treeId = DocumentsContract.getTreeDocumentId(uri);
            String treeFolder = treeId.endsWith(":") ? treeId : treeId + "/";
            if (!documentId.equals(treeId) && !documentId.startsWith(treeFolder)) {
                throw new SecurityException("Document " + documentId + " is not a descendant of " + treeId);
            }
        }
        // Only the primary volume is served; the platform's provider also has roots for other
        // volumes, with their UUID before the colon.
        if (!documentId.startsWith("primary:")) throw new IllegalArgumentException("No root for " + documentId);
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    private static String documentId(File file) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String path = file.getPath().substring(root.length());
        return "primary:" + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    /** The columns the platform's provider reports for a file, in the cursor's own order. */
    private static void addRow(MatrixCursor cursor, File file) {
        String mimeType = mimeType(file);
        int flags = 0;
        if (file.canWrite()) {
            // These flags are reported, but with no call() override the create, delete and rename
            // requests DocumentsContract sends through call() fail here, which the platform's
            // provider serves.
            flags = Document.MIME_TYPE_DIR.equals(mimeType)
                    ? Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                    : Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        }
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId(file));
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_SIZE, file.isFile() ? file.length() : null);
    }
}
