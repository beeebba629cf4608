// Stand-in for the device's media database (the system MediaStore provider, authority "media"): the app's start and the tests register it under Robolectric.
package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

/**
 * One {@code files} table of the images and videos on the emulated external storage, with the
 * views {@code images} and {@code video}; synced from the disk before each query, since
 * Robolectric's media scanner only records paths.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VOLUMES = Arrays.asList("external", "external_primary");
    // match / 2 picks the view and media type, an odd match carries an _id
    private static final String[] VIEWS = {"files", "images", "video"};
    private static final int[] MEDIA_TYPES = {MEDIA_TYPE_NONE, MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/file", 0);
        MATCHER.addURI("media", "*/file/#", 1);
        MATCHER.addURI("media", "*/images/media", 2);
        MATCHER.addURI("media", "*/images/media/#", 3);
        MATCHER.addURI("media", "*/video/media", 4);
        MATCHER.addURI("media", "*/video/media/#", 5);
    }

    private static MediaStoreProvider current;

    private SQLiteOpenHelper helper;
    private final ArrayList<Uri> pendingDelete = new ArrayList<>();

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                        + " mime_type TEXT, media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                        + " duration INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
                db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=1");
                db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=3");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        current = this;
        return true;
    }

    /** What the system does when the person allows the last delete request: the rows and files go. */
    public static int confirmPendingDelete(Context context) {
        int deleted = 0;
        for (Uri uri : current.pendingDelete) {
            deleted += context.getContentResolver().delete(uri, null, null);
        }
        current.pendingDelete.clear();
        return deleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        sync();
        return rows(uri, projection, selection, selectionArgs, null, sortOrder, true);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        if (queryArgs == null) queryArgs = Bundle.EMPTY;
        sync();
        // Only the selection, selection args, group-by and sort keys of the Bundle are read;
        // QUERY_ARG_MATCH_PENDING, QUERY_ARG_LIMIT and the like are ignored, so pending rows stay
        // hidden whatever the caller asks, whereas the platform's MediaStore honours those keys.
        return rows(uri, projection,
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY),
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), true);
    }

    @Override
    public String getType(Uri uri) {
        if (match(uri) % 2 == 0) return null;
        try (Cursor c = rows(uri, new String[]{"mime_type"}, null, null, null, null, false)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        String relative = values.getAsString("relative_path");
        if (relative == null) relative = match == 2 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        String name = values.getAsString("_display_name");
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, dot < 0 ? name + " (" + n + ")" : name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues row = newRow(file);
        row.put("media_type", MEDIA_TYPES[match / 2]);
        if (row.getAsString("mime_type") == null) row.put("mime_type", values.getAsString("mime_type"));
        copyGiven(values, row);
        long id = helper.getWritableDatabase().insert("files", null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = 0;
        // the app re-sends a row's name and folder unchanged, so only its own columns and the pending flag change
        ContentValues row = new ContentValues();
        // Only title, date_added, datetaken and is_pending are copied; a new _display_name or
        // relative_path is dropped here, whereas the platform's MediaStore renames or moves the
        // file when those columns change.
        copyGiven(values, row);
        try (Cursor c = rows(uri, new String[]{"_id"}, selection, selectionArgs, null, null, false)) {
            while (c.moveToNext() && row.size() > 0) {
                updated += helper.getWritableDatabase().update("files", row, "_id=?", new String[]{c.getString(0)});
            }
        }
        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        // Every matching row and its file are deleted, whichever app made them; the platform's
        // MediaStore refuses media the caller does not own unless the person has consented.
        try (Cursor c = rows(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null, null, false)) {
            while (c.moveToNext()) {
                new File(c.getString(1)).delete();
                deleted += helper.getWritableDatabase().delete("files", "_id=?", new String[]{c.getString(0)});
            }
        }
        return deleted;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (match(uri) % 2 == 0) throw new FileNotFoundException(uri.toString());
        try (Cursor c = rows(uri, new String[]{"_data"}, null, null, null, null, false)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.createDeleteRequest / createWriteRequest: the consent screen's PendingIntent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only delete and write requests are served here; trash and favorite requests go to
        // super.call, which returns null, whereas the platform's MediaStore answers them too. The
        // returned PendingIntent opens no consent screen: a test finishes a delete through
        // confirmPendingDelete, and a write request records nothing.
        if (!"create_delete_request".equals(method) && !"create_write_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        ClipData clip = extras.getParcelable("clip_data", ClipData.class);
        if ("create_delete_request".equals(method)) {
            pendingDelete.clear();
            for (int i = 0; i < clip.getItemCount(); i++) pendingDelete.add(clip.getItemAt(i).getUri());
        }
        Intent intent = new Intent(method);
        intent.setClipData(clip);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private int match(Uri uri) {
        int match = MATCHER.match(uri);
        // Only the two external volume names pass; a URI on the internal volume throws here,
        // though the platform's MediaStore serves it.
        if (match < 0 || !VOLUMES.contains(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** The rows a URI names (its view, its _id) and the caller's selection, passed through as given. */
    private Cursor rows(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String groupBy, String sortOrder, boolean visibleOnly) {
        int match = match(uri);
        ArrayList<String> where = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        if (visibleOnly) where.add("is_pending=0");
        if (match % 2 == 1) {
            where.add("_id=?");
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
        if (selection != null) {
            where.add("(" + selection + ")");
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return helper.getReadableDatabase().query(VIEWS[match / 2], projection,
                where.isEmpty() ? null : TextUtils.join(" AND ", where), args.toArray(new String[0]),
                groupBy, null, sortOrder);
    }

    /** Adds rows for new media files, rescans changed ones and drops rows whose file is gone. */
    private synchronized void sync() {
        SQLiteDatabase db = helper.getWritableDatabase();
        HashMap<String, long[]> known = new HashMap<>();
        try (Cursor c = db.query("files", new String[]{"_id", "_data", "date_modified", "_size"}, null, null, null, null, null)) {
            while (c.moveToNext()) known.put(c.getString(1), new long[]{c.getLong(0), c.getLong(2), c.getLong(3)});
        }
        ArrayList<File> found = new ArrayList<>();
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        // app-private storage is not media; Robolectric puts the app's external cache beside the folders
        List<File> skipped = Arrays.asList(new File(android, "data"), new File(android, "obb"), getContext().getExternalCacheDir());
        walk(Environment.getExternalStorageDirectory(), skipped, found);
        db.beginTransaction();
        try {
            for (File file : found) {
                long[] row = known.remove(file.getPath());
                if (row == null) {
                    db.insert("files", null, newRow(file));
                } else if (row[1] != file.lastModified() / 1000 || row[2] != file.length()) {
                    db.update("files", scan(file), "_id=?", new String[]{String.valueOf(row[0])});
                }
            }
            for (long[] row : known.values()) {
                db.delete("files", "_id=?", new String[]{String.valueOf(row[0])});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Media files under dir, skipping what the platform's scanner skips: hidden names, .nomedia folders, the skipped folders. */
    private static void walk(File dir, List<File> skipped, ArrayList<File> found) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) return;
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                if (!skipped.contains(file)) walk(file, skipped, found);
            } else if (mediaType(mimeType(file.getName())) != MEDIA_TYPE_NONE) {
                found.add(file);
            }
        }
    }

    private static String mimeType(String name) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    private static int mediaType(String mimeType) {
        if (mimeType == null) return MEDIA_TYPE_NONE;
        return mimeType.startsWith("image/") ? MEDIA_TYPE_IMAGE : mimeType.startsWith("video/") ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_NONE;
    }

    /** The columns read from the file itself. */
    private static ContentValues scan(File file) {
        String mimeType = mimeType(file.getName());
        File parent = file.getParentFile();
        String relative = parent.getPath().substring(Environment.getExternalStorageDirectory().getPath().length());
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("mime_type", mimeType);
        row.put("media_type", mediaType(mimeType));
        row.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("relative_path", (relative.startsWith("/") ? relative.substring(1) : relative) + "/");
        if (mediaType(mimeType) == MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 0) {
                row.put("width", options.outWidth);
                row.put("height", options.outHeight);
            }
        } else if (file.length() > 0) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(file.getPath());
                row.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                row.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                row.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException | IOException e) {
                // not a readable video: no size or duration, as the platform leaves them
            }
        }
        return row;
    }

    private static ContentValues newRow(File file) {
        ContentValues row = scan(file);
        String name = file.getName();
        row.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("date_added", System.currentTimeMillis() / 1000);
        // datetaken is set to the file's modification time in milliseconds; the platform's scanner
        // takes it from the image's own metadata where the image has any.
        row.put("datetaken", file.lastModified());
        row.put("is_pending", 0);
        return row;
    }

    /** The caller's own columns; the rest are computed from the file. */
    private static void copyGiven(ContentValues values, ContentValues row) {
        for (String key : new String[]{"title", "date_added", "datetaken"}) {
            if (values.containsKey(key)) row.putObject(key, values.get(key));
        }
        Boolean pending = values.getAsBoolean("is_pending");
        if (pending != null) row.put("is_pending", pending ? 1 : 0);
    }
}
