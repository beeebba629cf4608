/*
 * Static helpers for picking a folder, creating albums, copying media into the MediaStore and
 * building storage-related system requests. Album creation runs showStoragePicker, then
 * onFolderChosen, then the name dialog, then createAlbum. createAlbum writes a placeholder JPEG to
 * the cache, hands it to saveMediaToGallery and then signals two UI handlers. saveMediaToGallery
 * writes a pending MediaStore entry on API 29 and later, and before that copies the file and sends
 * a scan broadcast, while both saveStatus methods insert into DCIM/StatusSaver. Shared state is
 * limited to the directories array and a per-thread date formatter.
 */
package com.evnolor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evnolor.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.fileops.StorageFileUtils;
import app.status.ui.AppHandlers;
import app.status.ui.ImagesFragment;

import chooser.StorageChooser;

public abstract class MediaFiles {
	/**
	 * Empty until initDirectories runs; each call to it replaces the array with a new one.
	 */
	public static String[] directories = new String[0];

	/**
	 * Cancelling the chooser only shows a toast; a choice goes to onFolderChosen, which reads
	 * just the first path.
	 */
	public static void showStoragePicker(final Activity activity, final StoragePermissions permissions) {
		StorageChooser storageChooser = new StorageChooser(activity, R.color.colorPrimary, () -> showCancelledToast(activity),
				paths -> onFolderChosen(activity, permissions, paths));
		storageChooser.show();
	}
	private static void showCancelledToast(Activity activity) {
		Toast.makeText(activity, "Cancelled!!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The album becomes a child of parent, named by the trimmed input; after a permission request
	 * that reports true, the dialog opens again.
	 */
	public static void showCreateAlbumDialog(final Activity activity, StoragePermissions permissions, final File parent) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle("New Album Name");

		final EditText input = new EditText(activity);
		alert.setView(input);

		input.requestFocus();

		alert.setPositiveButton("CREATE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String albumName = input.getText().toString();
				// An empty name only shows an alert, and nothing is created.
				if (albumName.length() == 0) {
					DialogUtils.showMessageDialog(activity, "Alert", "Please enter valid album " +
							"name.", false);
				}
				else {
					File file = new File(parent, albumName.trim());
					if (permissions.checkStoragePermission(activity)) {
						if (file.exists()) {
							DialogUtils.showMessageDialog(activity, "Album Error", "Album already exists. Try different name", false);
						}
						else {
							createAlbum(file, activity);
						}
						dialog.dismiss();
					}
					else {
						// Reached only on API 23 to 32, since checkStoragePermission returns true
						// from API 33 on and below API 23. There requestStoragePermission returns
						// true only when write access is already granted, and the dialog then
						// reopens so the name can be entered again.
						boolean isStaticPermGranted = permissions.requestStoragePermission();
						dialog.dismiss();
						if (isStaticPermGranted) {
							showCreateAlbumDialog(activity, permissions, parent);
						}
					}
				}

			}
		});
		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();


			}
		});
		// Skips showing the dialog when the activity is closing, since a dialog cannot attach to a
		// window that is going away.
		if (!activity.isFinishing()) {
			alert.create().show();
		}
	}

	/**
	 * Copies sourceFile into out in 1024-byte chunks and always closes out, even when the source
	 * cannot be opened, so the caller gives up the stream. It returns false only when opening or
	 * copying throws; failures while closing are logged and still count as success.
	 */
	private static boolean writeFileToStream(File sourceFile, OutputStream out) {
		try {
			FileInputStream in = new FileInputStream(sourceFile);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0){
					out.write(buf, 0, len);
				}
			}
			finally {
				try {
					in.close();
				} catch (Exception ex) {
					Log.e("Unity", "Exception:", ex);
				}
			}
		} catch (Exception ex) {
			Log.e("Unity", "Exception:", ex);
			return false;
		} finally {
			try {
				out.close();
			} catch (Exception ex) {
				Log.e("Unity", "Exception:", ex);
			}
		}
		return true;
	}

	/**
	 * Below API 30 there is no system delete confirmation, so callers get null and must handle it.
	 */
	public static IntentSender createDeleteRequest(Activity activity, ArrayList<Uri> deleteList) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return MediaStore.createDeleteRequest(activity.getContentResolver(), deleteList).getIntentSender();
		}

		return null;
	}

	// Opens the document tree picker, starting at the given path where supported.
	public static void requestTreeAccess(Activity activity, Uri path) {
		StorageManager storage = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
		StorageVolume volume = null;
		Intent intent = null;
		String actualFilePathStr = path.getPath();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			volume = storage.getPrimaryStorageVolume();
			intent = volume.createOpenDocumentTreeIntent();
			Uri startDir = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);

			// The volume's root URI becomes a document URI: the /root/ segment is swapped for
			// /document/, then an encoded colon and the path are appended, so a path of
			// /DCIM/Album adds %3A/DCIM/Album.
			String initialUri = startDir.toString();
			initialUri = initialUri.replace("/root/", "/document/");
			initialUri += "%3A" + actualFilePathStr;
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initialUri));
		}
		else {
			// Below API 29 the plain tree action is used, with the uri's path parsed as-is into
			// the start extra.
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(actualFilePathStr));
		}
		// The chosen tree comes back through the activity's result callback with request code 2.
		activity.startActivityForResult(intent, 2);

	}

	/**
	 * Same version rule as createDeleteRequest: a system write-consent request on API 30 and
	 * later, otherwise null.
	 */
	public static IntentSender createWriteRequest(Activity activity, ArrayList<Uri> writeRequest) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return MediaStore.createWriteRequest(activity.getContentResolver(), writeRequest).getIntentSender();
		}
		return null;
	}

	/**
	 * Returns false when the resolver gives no stream or the copy fails; errors are printed.
	 */
	private static boolean copyUriToFile(Context context, Uri uri, File destinationFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			// FileOutputStream creates or truncates the destination, so an earlier file of that
			// name is replaced.
			out = new FileOutputStream(destinationFile);
			// copyStream closes both streams through its buffered wrappers, so the two closes
			// after it act on streams that are already closed.
			copyStream(in, out);
			if (in != null) in.close();
			if (out != null) out.close();
			return true;
		}
		catch(IOException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Both streams are closed, also when read or write throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		// dst is created or truncated before the first read, so a failure partway leaves it
		// partial.
		try (FileInputStream inStream = new FileInputStream(src);
			 FileOutputStream outStream = new FileOutputStream(dst)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
		}
	}
	/**
	 * Copies until read returns -1 and returns the byte count; 5000 bytes arrive as 2048, 2048 and
	 * 904 for a total of 5000. The buffered wrappers are flushed and then closed, which also
	 * closes both passed streams.
	 */
	private static int copyStream(InputStream inputStream , OutputStream outputStream)throws IOException {
		byte[] buffer = new byte[2048];
		BufferedInputStream inputBufferedStream = new BufferedInputStream(inputStream,2048);
		BufferedOutputStream outputBufferedStream = new BufferedOutputStream(outputStream,2048);
		int n = 0;
		int total = 0;
		try {
			while (-1 != (n = inputBufferedStream.read(buffer, 0, buffer.length))) {
				outputBufferedStream.write(buffer, 0, n);
				total += n;
			}
			outputBufferedStream.flush();
			return total;
		}
		finally {
			try {
				outputBufferedStream.close();
			} catch (IOException e) {
				Log.e(e.getMessage(), String.valueOf(e));
			}
			try {
				inputBufferedStream.close();
			} catch (IOException e) {
				Log.e(e.getMessage(), String.valueOf(e));
			}
		}
	}

	/**
	 * Only a successful createFolder leads to the placeholder save. IO errors while writing the
	 * placeholder are printed, and then neither the handler messages nor the success dialog
	 * follow.
	 */
	public static void createAlbum(File file, Activity activity) {
		boolean created = StorageFileUtils.createFolder(file, activity);
		System.out.println(">>> new file:::" + file.getPath() + ":::" + created);
		if(created) {
			// Save a placeholder image into the new album so that it shows up in the gallery
			Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter11);
			File cachePath = new File(activity.getCacheDir(), "awesome_image_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fout;
			try {

				fout = new FileOutputStream(cachePath);
				// Writes JPEG at quality 50; the stream is flushed and closed before the copy, so
				// the cache file is complete when it is read.
				bm.compress(Bitmap.CompressFormat.JPEG, 50, fout);
				fout.flush();
				fout.close();
				// The copy finishes before the call returns, which is why the cache file can be
				// deleted right after. mediaType 0 selects the images collection.
				saveMediaToGallery(activity, 0, cachePath.getPath(), file.getPath());
				StorageFileUtils.deleteFile(cachePath, activity);
				// Both handlers get the same what value, 1001, once the image is saved.
				AppHandlers.reloadHandler.sendEmptyMessage(1001);
				ImagesFragment.handler.sendEmptyMessage(1001);
				DialogUtils.showMessageDialog(activity, "Success", "Album created successfully.", false);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else{
			DialogUtils.showMessageDialog(activity, "Album Error", "Failed to create album. Try again.", false);
		}
	}

	/**
	 * Opens the tree picker at the path of the uri the scan produced.
	 */
	private static void onMediaScanned(Activity activity, String path, Uri uri) {
		// a scan that found nothing gives no uri, and no folder to ask for
		if (uri == null) return;
		Log.i("onScanCompleted", uri.getPath());
		requestTreeAccess(activity, uri);
	}

	/**
	 * The name prompt for the chosen folder, on every version; the album is saved through the
	 * media store under the folder's path relative to the storage root.
	 */
	private static void onFolderChosen(Activity activity, StoragePermissions permissions, File[] paths) {
		showCreateAlbumDialog(activity, permissions, paths[0]);
	}

	/**
	 * Builds a new formatter on each call, in the default locale, so it can be used from any
	 * thread; a null date gives null.
	 */
	public static String formatDate(Date date, String pattern) {
		return date != null ? new SimpleDateFormat(pattern, Locale.getDefault()).format(date) : null;
	}

	/**
	 * The name comes only from generateImageFileName; its leading slash still resolves to a file
	 * directly inside the cache directory.
	 */
	public static File getCacheFile(Context context, String filePrefix) {
		return new File(context.getCacheDir(), generateImageFileName());
	}
	/**
	 * Takes the text after the last slash of the uri path and always appends .jpg, so /media/42
	 * gives 42.jpg and /a/b.mp4 gives b.mp4.jpg. A path without a slash gives null.
	 */
	private static String getFileNameFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}

		String path = uri.getPath();
		int lastSlash = path.lastIndexOf('/');
		String fileName = null;
		if (lastSlash != -1) {
			fileName = path.substring(lastSlash + 1);
			fileName += ".jpg";
		}

		return fileName;
	}

	/**
	 * Copies the uri's content into a gallery folder under the external cache directory and
	 * returns the copy's absolute path, or null when no name could be derived.
	 */
	public static String saveUriToCache(Context context, Uri uri) {
		String fileName = getFileNameFromUri(uri);
		File directory = new File(context.getExternalCacheDir() + "/gallery");
		if (!directory.exists()) {
			// The mkdirs result is not checked; a missing folder shows up later as a failed copy
			// and a null result.
			directory.mkdirs();
		}
		if (!TextUtils.isEmpty(fileName)) {
			File cacheFile = new File(directory + File.separator + fileName);
			// null when the copy failed, as when there is no name
			return copyUriToFile(context, uri, cacheFile) ? cacheFile.getAbsolutePath() : null;
		}
		return null;
	}
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance on first use, in
     * the default locale. It formats the full weekday name, the short month, a two-digit day and a
     * four-digit year.
     */
    static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat("EEEE, MMM dd yyyy");
        }
    };
	/**
	 * Looks up the Files row whose DATA column equals path. With several matches the last row's id
	 * wins; no match or a null cursor gives 0.
	 */
	public static long getMediaIdByPath(String path, Context context) {
		Uri uri;
		final String[] projection;

		final String selection;

		// Every query goes to the Files collection.
		uri = MediaStore.Files.getContentUri("external");
		projection = new String[] {MediaStore.Files.FileColumns._ID};
		selection = MediaStore.Files.FileColumns.DATA + "=?";

		String[] selectionArgs = new String[] {path};

		Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		long id = 0;
		if (c != null) {
			while (c.moveToNext()) {
				id = Long.parseLong(c.getString(c.getColumnIndex(projection[0])));
			}
			c.close();
		}
		return id;
	}

	/**
	 * Unlike formatDate, there is no null check here.
	 */
	public static String formatDefaultDate(Date date) {
		return dateFormat.get().format(date);
	}

	/**
	 * The mkdirs result is ignored, so the returned folder may still be missing.
	 */
	public static File getPicturesDirectory() {
		File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Names differ only by millisecond, so two calls in the same millisecond return the same name.
	 */
	public static String generateImageFileName() {
		return "/Pic_" + System.currentTimeMillis() + ".jpg";
	}
	/**
	 * mediaType 0 is images, 1 video, anything else audio; the entry goes under
	 * DCIM/targetFolderName, or, for an absolute folder on the storage, into that folder.
	 */
	public static void saveMediaToGallery(Context ctx, int mediaType, String src, String targetFolderName) {

		// A missing source returns before any MediaStore entry is made.
		File original = new File(src);
		if (!original.exists()) {
			Log.e("Unity", "Original media file is missing or inaccessible!");
			return;
		}

		// Extract file name from path
		String fileName = src;
		String extension = "";
		int lastSlash = fileName.lastIndexOf('/');
		int dot = fileName.lastIndexOf('.');
		if (lastSlash >= 0) fileName = fileName.substring(lastSlash + 1);
		// The extension is cut from src at its last dot: /a/b/Clip.MP4 gives the name Clip.MP4 and
		// the extension MP4, which is lowercased to mp4 only for the MIME lookup.
		if (dot >= 0) extension = src.substring(dot + 1);

		// Get MIME type
		String mime = null;
		if (extension.length() > 0)
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));

		// Values for the MediaStore entry
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, fileName);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		// DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN below is in milliseconds,
		// as MediaStore defines them.
		values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		if (mime != null && mime.length() > 0)
			values.put(MediaStore.MediaColumns.MIME_TYPE, mime);

		Uri mediaUri;
		if (mediaType == 0) {
			mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else if (mediaType == 1) {
			mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else {
			mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		}

		// The folder relative to the storage root, e.g. "/storage/emulated/0/Pictures" gives "Pictures".
		String root = Environment.getExternalStorageDirectory().getPath() + "/";
		// A plain name such as MyAlbum becomes DCIM/MyAlbum, and a path outside the storage root
		// also gets the DCIM/ prefix.
		String relativePath = targetFolderName.startsWith(root) ? targetFolderName.substring(root.length()) : "DCIM/" + targetFolderName;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
			values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
			// IS_PENDING hides the entry from other apps until a successful copy clears it. A
			// failed copy or an exception deletes the entry, and a null insert result writes
			// nothing.
			values.put(MediaStore.MediaColumns.IS_PENDING, true);

			Uri result = ctx.getContentResolver().insert(mediaUri, values);
			if (result != null) {
				try {
					OutputStream outs = ctx.getContentResolver().openOutputStream(result);
					if (writeFileToStream(original, outs)) {
						// all good, now the media file can be visible to others
						values.put(MediaStore.MediaColumns.IS_PENDING, false);
						// The update resends every value, with IS_PENDING now false.
						ctx.getContentResolver().update(result, values, null, null);
					}
					else {
						// the copy failed, delete the entry
						ctx.getContentResolver().delete(result, null, null);
					}
				}
				catch (Exception e) {
					Log.e("Unity", "Exception:", e);
					// something went wrong, delete the entry
					ctx.getContentResolver().delete(result, null, null);
				}
			}
		}
		else {
			// Create the path if it doesn't exist
			File folder = new File(Environment.getExternalStorageDirectory(), relativePath);
			// Below API 29 the file is copied directly into the folder under the storage root;
			// mkdirs does nothing when the folder already exists.
			folder.mkdirs();

			// Check for duplicates
			String baseFileName = fileName;
			if (extension.length() > 0)
				baseFileName = fileName.substring(0, fileName.length() - extension.length() - 1);

			// Appends a counter until a free name is found: with pic.jpg taken it tries pic1.jpg,
			// then pic2.jpg, and a name without an extension, such as notes, goes to notes1.
			int count = 0;
			File target;
			do {
				target = new File(folder, fileName);
				count++;
				fileName = baseFileName + count;
				if (extension.length() > 0)
					fileName += "." + extension;
			} while (target.exists());

			// Copy file
			try {
				OutputStream outs = new FileOutputStream(target);

				// save a file to media gallery
				if (writeFileToStream(original, outs)) {
					values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
					ctx.getContentResolver().insert(mediaUri, values);
					Log.d("Unity", "Saved media to: " + target.getPath());

					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// From API 24 the uri comes from a FileProvider whose authority must be the
					// package name plus .provider. Otherwise getUriForFile throws, and the catch
					// below logs it after the entry was already inserted.
					Uri tempUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ctx,
							ctx.getPackageName() + ".provider", target) : Uri.fromFile(target);
					intent.setData(tempUri);
					ctx.sendBroadcast(intent);
				}
			}
			catch (Exception e) {
				Log.e("Unity", "Exception:", e);
			}
		}
	}

	/**
	 * Saves into DCIM/StatusSaver under a timestamped name; a missing or unknown extension saves
	 * it as an image. A failed copy throws.
	 */
	public static void saveStatusFromUri(Context ctx, Uri uri, String src, String targetFolderName) {

		// The extension, and so the media type, comes from src, not from the uri that is read.
		String extension = "";
		int dot = src.lastIndexOf('.');
		if (dot >= 0) extension = src.substring(dot + 1);
		String mime = null;
		if (extension.length() > 0)
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
		// The timestamp has one-second resolution, so saves within the same second share a display
		// name.
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// Create a name for the saved image
		String createdFileName = "";
		// Only a MIME type containing video gives a VID_ .mp4 name. a.mp4 gives VID_, while
		// a.webp, a.gif or no extension give IMG_ .jpg.
		if (mime != null && mime.contains("video")) {
			createdFileName = "VID_" + timestamp + ".mp4";
		} else {
			createdFileName = "IMG_" + timestamp + ".jpg";
		}

		try {
			Uri newMediaUri;
			// The source is opened first, so a missing one leaves no empty entry behind.
			InputStream inputStream = ctx.getContentResolver().openInputStream(uri);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, createdFileName);
			// RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY come from API 29, and this method has no
			// version check, so it relies on running on API 29 or later.
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/StatusSaver");
			values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
			if (mime != null && mime.contains("video")) {
				values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
				// No IS_PENDING flag is set, so the entry exists before its content is written.
				newMediaUri = ctx.getContentResolver().insert(MediaStore.Video.Media.getContentUri(
						MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
			} else {
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
				newMediaUri = ctx.getContentResolver().insert(MediaStore.Images.Media.getContentUri(
						MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
			}
			// Copy the content into the new entry
			OutputStream outputStream = ctx.getContentResolver().openOutputStream(newMediaUri);
			copyStream(inputStream, outputStream);
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The caller learns that nothing was saved.
			throw new RuntimeException(e);
		} catch (Exception e) {
			// Other failures, such as a null insert result, are rethrown unchecked too.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Follows the same naming and insert steps as saveStatusFromUri but reads a file path. A
	 * missing file throws FileNotFoundException before any entry is inserted, and it comes back as
	 * a RuntimeException.
	 */
	public static void saveStatusFromPath(Context ctx, String src, String targetFolderName) {
		String extension = "";
		int dot = src.lastIndexOf('.');
		if (dot >= 0) extension = src.substring(dot + 1);
		String mime = null;
		if (extension.length() > 0)
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// Create a name for the saved image
		String createdFileName = "";
		if (mime != null && mime.contains("video")) {
			createdFileName = "VID_" + timestamp + ".mp4";
		} else {
			createdFileName = "IMG_" + timestamp + ".jpg";
		}
		try {
			Uri newMediaUri;
			// The source is opened first, so a missing one leaves no empty entry behind.
			InputStream inputStream = new FileInputStream(src);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, createdFileName);
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/StatusSaver");
			values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
			if (mime != null && mime.contains("video")) {
				values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
				newMediaUri = ctx.getContentResolver().insert(MediaStore.Video.Media.getContentUri(
						MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
			} else {
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
				newMediaUri = ctx.getContentResolver().insert(MediaStore.Images.Media.getContentUri(
						MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
			}
			// Copy the file into the new entry
			OutputStream outputStream = ctx.getContentResolver().openOutputStream(newMediaUri);
			copyStream(inputStream, outputStream);
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The caller learns that nothing was saved.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Each call builds a fresh array of the five standard folder constants below, in that order.
	 */
	public static void initDirectories() {
		directories = new String[] {
				Environment.DIRECTORY_DCIM,
				Environment.DIRECTORY_PICTURES,
				Environment.DIRECTORY_DOWNLOADS,
				Environment.DIRECTORY_DOCUMENTS,
				Environment.DIRECTORY_SCREENSHOTS
		};
	}
}
