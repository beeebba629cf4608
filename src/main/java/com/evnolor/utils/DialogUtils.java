package com.evnolor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Message dialogs with a single OK button.
 */
public abstract class DialogUtils {

    /**
     * Shows title and message; OK closes the dialog, and also finishes the activity when
     * finishOnOk is set.
     */
    public static void showMessageDialog(final Activity activity, String title, String message, final boolean finishOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(!finishOnOk);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnOk) {
                    activity.finish();
                }
            }
        });
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }
}
