/*
 * Non-cancelable progress box for a copy run fed by ImagesFragment. The constructor registers
 * onProgress with ImagesFragment through a static setter. onProgress closes the box on completion;
 * otherwise it posts a ProgressUpdater to the UI thread, which writes the file name, count and
 * percentage into the package-private views. showDownloading switches the same layout to an
 * indeterminate download state with no cancel or count line. show and dismissIfShowing do nothing
 * while the activity is finishing.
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

import app.status.ui.ImagesFragment;

public class CopyProgressDialog {
    private Dialog dialog;
    private Activity activity;
    /**
     * Package-private so ProgressUpdater can write to these views from its run().
     */
    TextView fileNameText;
    TextView countText;
    ProgressBar progressBar;
    private TextView cancelText;
    private TextView titleText;

    /**
     * Method reference bound to this instance, kept in a field so the same object is handed to
     * ImagesFragment.
     */
    ImagesFragment.ProgressListener progressListener = this::onProgress;

    public CopyProgressDialog(Activity activity, String title) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opertions_dialog);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        ImagesFragment.setProgressListener(progressListener);
        initViews();
    }

    private void initViews() {
        titleText = dialog.findViewById(R.id.txtTitle);
        fileNameText = dialog.findViewById(R.id.txtMediaName);
        countText = dialog.findViewById(R.id.txtFilesInfo);
        cancelText = dialog.findViewById(R.id.txtCancel);
        progressBar = dialog.findViewById(R.id.operationProgress);
        titleText.setText("Copying...");
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; the copy itself gets no signal from here.
                dialog.dismiss();
            }
        });
    }

    /**
     * Called from the worker thread; UI changes are posted to the activity's UI thread. A null
     * file that is not the completion event is ignored.
     */
    private void onProgress(final File file, File destinationFile, final int totalFiles, final int doneFiles, long totalBytes, long copiedBytes, boolean isMoving, boolean completed) {
        System.out.println(">>>>> deleting::::" + file);
        if (completed) {
            dismissIfShowing();
        } else {
            if (file != null) {
                System.out.println(">>>>> deleting::::" + file.getName() + ":::" + doneFiles + "::" + totalFiles);
                // Each event gets its own ProgressUpdater holding copied values, so later events
                // cannot change what an earlier post shows.
                this.activity.runOnUiThread(new ProgressUpdater(this, file, doneFiles, totalFiles));
            }
        }
    }

    public void dismissIfShowing() {
        // The isFinishing check avoids dismissing a dialog whose activity window is being torn
        // down.
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDownloading() {
        fileNameText.setText("Please wait, Downloading files from whatsApp statuses...");
        titleText.setText("Downloading...");
        // In indeterminate mode the bar ignores any percentage that ProgressUpdater later writes.
        progressBar.setIndeterminate(true);
        cancelText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
    }


    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
