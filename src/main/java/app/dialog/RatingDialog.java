/*
 * Shows a rating prompt whose button opens this app's store page through an ACTION_VIEW intent on
 * an https URL built from the package name. After that it records the rating through
 * AppController.setRated(true). Each call builds a new dialog, and nothing is shown while the
 * activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evnolor.R;
import com.evnolor.utils.AppController;

public class RatingDialog {

    private Dialog dialog;
    Activity activity;

    public RatingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showRatingDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ratingdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        dialog.findViewById(R.id.btn_rating).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes before the store page is opened, so it closes even when the
                // launch fails.
                dialog.dismiss();
                try {
                    String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(storeUrl));
                    activity.startActivity(intent);
                    // Shares the try with startActivity, so a launch that throws leaves the rated
                    // flag unset.
                    AppController.setRated(true);
                } catch (Exception e) {
                }
            }
        });

        if (!activity.isFinishing()) dialog.show();

    }

}
