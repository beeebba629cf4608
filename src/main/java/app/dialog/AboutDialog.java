/*
 * Builds and shows an about box on demand: showDialog creates a fresh title-less Dialog with a
 * transparent background, fills in the installed version name and wires a contact button. Pressing
 * that button dismisses the box and sends an ACTION_SEND email intent, which prepareEmailIntent
 * fills with the address from resources, the message/rfc822 type and a fixed target package. A
 * failed version lookup hides the version line instead of showing an error. Failures while
 * building or starting the email intent are swallowed, so the tap then just closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnolor.R;

public class AboutDialog {
    private Dialog dialog;
    Context context;

    public AboutDialog(Context context) {
        this.context = context;
    }

    /**
     * Changes the given intent in place. Because the target package is fixed, startActivity throws
     * when that app is absent, and the caller's catch absorbs it.
     */
    public void prepareEmailIntent(Intent intent) {
        try {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.contactus_email)});
            intent.setType("message/rfc822");
            intent.setPackage("com.google.android.gm");
        } catch (Exception e) {
        }
    }

    public void showDialog() {

        // A new Dialog is built on every call, so the field only tracks the latest one; the
        // contact button dismisses through that field.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.aboutusdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();

        TextView versionText = dialog.findViewById(R.id.txt_app_version);
        try {
            // Flag 0 asks for no extra package data, since only versionName is read; a lookup
            // failure lands in the catch below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionText.setText("Version " + packageInfo.versionName);
        } catch (Exception e) {
            versionText.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.btn_contactus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                try {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us :  Awesome Gallery");

                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    prepareEmailIntent(intent);
                    context.startActivity(intent);
                } catch (Exception e) {
                }

            }
        });


    }


}
