/*
 * Checks and requests storage permissions for one activity and picks the permission set by API
 * level: write access on API 23 to 32, image and video read access from API 33 on.
 * checkStoragePermission may itself start a request or show a rationale dialog. That dialog's
 * accept button opens the all-files-access settings on API 30 and later. Results return to the
 * activity under request code 101 or 102.
 */
package com.evnolor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog.PermissionDialog;

/**
 * Wraps the storage and media permission requests for one activity; permissionDialog is set only
 * on Android 11 and later.
 */
public class StoragePermissions {
	/**
	 * requestStoragePermission and the settings launch in the rationale use this activity.
	 * checkStoragePermission and the rationale's request below API 30 use the passed context
	 * instead, cast to Activity.
	 */
	public final Activity activity;
	public PermissionDialog permissionDialog;
	private static final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private static final String[] mediaPermissions = {
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO
	};

	public StoragePermissions(Activity activity) {
		this.activity = activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			permissionDialog = new PermissionDialog(activity);

		}
	}
	/**
	 * Returns true without checking from API 33 on and below API 23. In between, a missing write
	 * grant returns false after a rationale is shown or a request is started, so context must be
	 * an Activity there.
	 */
	public boolean checkStoragePermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return true;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {


					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showPermissionRationale("External storage", context,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					else {
						// Asks for the checked WRITE permission, with READ, under request code 101.
						ActivityCompat.requestPermissions((Activity) context, storagePermissions, 101);
					}
					return false;
				}
				else {
					return true;
				}
			} else {
				return true;
			}
		}


	}
	/**
	 * On API 33 and later, a true result does not mean granted: true also comes back right after
	 * the media request is launched under code 102. On API 23 to 32 it returns false while a write
	 * request is pending.
	 */
	public boolean requestStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
					activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
				Log.v("Permission", "Permission is granted");
				return true;
			} else {
				ActivityCompat.requestPermissions(activity, mediaPermissions, 102);
				return true;
			}

		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					Log.v("Permission", "Permission is granted");
					return true;
				} else {

					Log.v("Permission", "Permission is revoked");
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
					return false;
				}
			} else { //permission is automatically granted on sdk<23 upon installation
				return true;
			}
		}

	}
	/**
	 * The message gets the suffix " permission is necessary" unless permission is
	 * MANAGE_EXTERNAL_STORAGE, so External storage becomes External storage permission is
	 * necessary.
	 */
	public void showPermissionRationale(String message, Context context, String permission) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setCancelable(true);
		builder.setTitle("Permission necessary");

		if (permission.equalsIgnoreCase(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
			builder.setMessage(message);
		}
		else {
			builder.setMessage(message + " permission is necessary");
		}
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On API 30 and later the app's own all-files-access settings page opens. If
				// launching it throws, the general all-files-access list opens instead; both use
				// code 102.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					try {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
						activity.startActivityForResult(intent, 102);
					}
					catch (Exception e) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
						activity.startActivityForResult(intent, 102);
					}
				}
				else {
					// Below API 30 the single permission is requested again under code 101, with
					// context cast to Activity.
					ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 101);
				}
			}
		});
		builder.create().show();


	}
}
