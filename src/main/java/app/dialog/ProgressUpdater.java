/*
 * Runnable that carries one progress event's values onto the UI thread and writes them into a
 * CopyProgressDialog's file name, count and progress views.
 */
package app.dialog;

import java.io.File;

class ProgressUpdater implements Runnable {
    final File file;
    final int done;
    final int total;
    final CopyProgressDialog dialog;

    ProgressUpdater(CopyProgressDialog dialog, File file, int done, int total) {
        this.dialog = dialog;
        this.file = file;
        this.done = done;
        this.total = total;
    }

    public void run() {
        dialog.fileNameText.setText(file.getName());
        dialog.countText.setText(done + "/" + total + " Files");
        // Done 5 of total 20 gives 500 / 20 = 25 percent; total must not be zero.
        int progress = (done * 100) / total;
        dialog.progressBar.setProgress(progress);
    }
}
