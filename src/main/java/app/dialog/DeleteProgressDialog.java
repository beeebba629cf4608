/*
 * Non-cancelable progress box for the pre-Android 11 delete path. Its constructor registers
 * progressListener as DeleteDialog's static file listener. Each event either closes the box when
 * the run completes or, for a non-null file, posts a UI-thread update of the file name, the
 * done/total count and a percentage. show and dismissIfShowing both do nothing while the activity
 * is finishing, and show does nothing if the dialog is already visible.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnolor.R;

import java.io.File;

public class DeleteProgressDialog {
    private Dialog dialog;
    private Activity activity;
    private TextView fileNameText;
    private TextView countText;
    private ProgressBar progressBar;
    private TextView cancelText;

    /**
     * The field initializer runs before the constructor body, so the listener exists when it is
     * registered. It reads the views only when events arrive, after initViews has set them.
     */
    private DeleteDialog.FileDeleteListener progressListener = new DeleteDialog.FileDeleteListener() {
        @Override
        public void onFileDeleted(final File file, final int total, final int done, boolean isCompleted) {
            System.out.println(">>>>> deleting::::" + file);
            if (isCompleted) {
                dismissIfShowing();
            } else if (file != null) {
                System.out.println(">>>>> deleting::::" + file.getName() + ":::" + done + "::" + total);
                // Events may come from off the UI thread, so the view changes are posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileNameText.setText(file.getName());
                        countText.setText(done + "/" + total + " Files");
                        // Integer percentage: done 3 of total 8 gives 300 / 8 = 37. total must not
                        // be zero.
                        int progress = (done * 100) / total;
                        progressBar.setProgress(progress);
                    }
                });
            }
        }
    };

    public DeleteProgressDialog(Activity activity, String title) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shares the copy dialog's layout and view ids.
        dialog.setContentView(R.layout.opertions_dialog);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        DeleteDialog.setProgressListener(progressListener);
        initViews();
    }

    private void initViews() {
        fileNameText = dialog.findViewById(R.id.txtMediaName);
        countText = dialog.findViewById(R.id.txtFilesInfo);
        cancelText = dialog.findViewById(R.id.txtCancel);
        progressBar = dialog.findViewById(R.id.operationProgress);
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes only the box; later events still update its hidden views.
                dialog.dismiss();
            }
        });
    }

    public void dismissIfShowing() {
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
