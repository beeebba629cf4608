/*
 * Asks for all-files access and only appears while Environment.isExternalStorageManager() is
 * false. The constructor builds the dialog and shows it when needed, so creating the object is
 * enough. Refusing finishes the activity and ends the process. Granting opens the system settings
 * page for this package with request code 103; if that launch throws, it falls back to the general
 * all-files settings screen. The host activity gets the outcome in its activity result.
 * dismissDialog closes the dialog later if it is still showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnolor.R;

public class PermissionDialog {
    private Activity activity;
    private Dialog dialog;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
        showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.advanced_permission_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps cannot skip the choice; only the two
        // buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView btnGrantAccess = dialog.findViewById(R.id.btn_grant_access);

        // Without the permission the app cannot work, so refusing closes it
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
                // Ends the whole process after finish, so no other activity of the app is left
                // running.
                System.exit(0);
            }
        });
        btnGrantAccess.setOnClickListener(new View.OnClickListener()

        {

            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // For example package "com.evnolor" becomes
                    // "package:com.evnolor", opening the per-app toggle directly.
                    intent.setData(Uri.parse(String.format("package:%s",
                            activity.getApplicationContext().getPackageName())));
                    // Request code 103 is how the host activity recognises this result in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 103);
                } catch (Exception e) {
                    // Fall back to the general all-files access settings screen
                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    activity.startActivityForResult(intent, 103);
                }
            }
        });
        // isExternalStorageManager exists only from Android 11, so this class must not be
        // constructed on older versions.
        if (!Environment.isExternalStorageManager())
            dialog.show();

    }

    public void dismissDialog() {
        if (!activity.isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
