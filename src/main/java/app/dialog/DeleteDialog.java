/*
 * Deletes selected media in one of two ways depending on the Android version. On Android 11 and
 * later it asks the system for a delete request over the given URIs and launches it with request
 * code 1111. It stores the positions and per-type counts in the static lastDeleteData so the host
 * can read them when the result arrives. On older versions it shows its own confirm dialog;
 * confirming checks write access on the first path's folder, then opens a DeleteProgressDialog and
 * attaches a DeleteManager listener. That listener forwards each event to the static progress
 * listener and, on completion, to the instance completion listener and the static delete callback.
 * The static fields are shared by all instances, so the last setter wins.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.evnolor.R;
import com.evnolor.utils.MediaFiles;

import app.fileops.DeleteManager;
import app.fileops.StorageAccessHelper;

import java.io.File;
import java.util.ArrayList;

public class DeleteDialog {
    private Dialog dialog;
    private Activity activity;
    /**
     * Static so DeleteProgressDialog can register itself without a reference to this object; that
     * class's constructor sets it.
     */
    private static FileDeleteListener progressListener;
    public static DeleteCallback deleteCallback;
    /**
     * The last Bundle of an Android 11+ request; the system does not return it with result 1111,
     * so the host posts it on RESULT_OK.
     */
    public static Bundle lastDeleteData;
    public CompletionListener completionListener;

    public DeleteDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from DeleteProgressDialog's constructor; a later progress dialog replaces the
     * listener of an earlier one.
     */
    public static void setProgressListener(FileDeleteListener progressListener) {
        DeleteDialog.progressListener = progressListener;
    }

    /**
     * paths drive the pre-11 branch and uris the Android 11+ branch; selectedPositions and the two
     * counts are only packed into lastDeleteData on Android 11+.
     */
    public void deleteFiles(ArrayList<String> paths, ArrayList<Uri> uris, ArrayList<Integer> selectedPositions, int deletedImageCount, int deletedVideosCount) {
        // On Android 11+ the system confirms the deletion; the result comes back to the activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            IntentSender intentSender = MediaFiles.createDeleteRequest(activity, uris);
            try {
                Bundle bundle = new Bundle();
                // Positions and counts are kept in lastDeleteData, since the system does not return
                // the fill-in intent with result 1111.
                bundle.putIntegerArrayList("actualPositions", selectedPositions);
                bundle.putInt("deletedImagesCount", deletedImageCount);
                bundle.putInt("deletedVideosCount", deletedVideosCount);
                lastDeleteData = bundle;
                // The options bundle and the fill-in intent carry the very same Bundle object
                // under the key "deletedData".
                Bundle options = new Bundle();
                options.putBundle("deletedData", bundle);
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("deletedData", bundle);
                // The outcome goes to the activity's onActivityResult under request code 1111;
                // this class never receives it.
                activity.startIntentSenderForResult(intentSender, 1111, fillInIntent, 0, 0, 0, options);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.show();

            Button cancelButton = dialog.findViewById(R.id.cancel);
            Button deleteButton = dialog.findViewById(R.id.remove);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With empty paths the delete button does nothing and the confirm dialog stays
                    // open.
                    if (paths.size() > 0) {
                        try {
                            StorageAccessHelper accessHelper = new StorageAccessHelper(activity);
                            // 2 means access is missing; 0 and 1 allow the deletion
                            int accessCheck = accessHelper.checkAccess(new File(paths.get(0)).getParentFile(), activity);
                            if (accessCheck == 2) {
                                Toast.makeText(activity, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
                            } else if (accessCheck == 1 || accessCheck == 0) {
                                DeleteProgressDialog progressDialog = new DeleteProgressDialog(activity, "Deleting Files");
                                DeleteManager deleteManager = new DeleteManager(paths);
                                deleteManager.setListener(new DeleteManager.DeleteListener() {
                                    @Override
                                    public void onFileDeleted(File file, int total, int done, boolean isCompleted) {
                                        // The static listener is read at event time, so events
                                        // reach whichever DeleteProgressDialog registered last,
                                        // here the one constructed just above.
                                        if (progressListener != null) {
                                            progressListener.onFileDeleted(file, total, done, isCompleted);
                                        }
                                        // The instance listener and then the static callback fire,
                                        // only once the manager reports completion.
                                        if (isCompleted) {
                                            if (completionListener != null) {
                                                completionListener.onCompleted();
                                            }
                                            if (DeleteDialog.deleteCallback != null) {
                                                deleteCallback.onDeleteComplete();
                                            }
                                        }
                                    }
                                });
                                progressDialog.show();
                            }
                            // Runs after every access branch, including the denied case, so the
                            // confirm dialog closes whenever paths is non-empty and nothing above
                            // throws.
                            dialog.dismiss();

                        } catch (Exception exception) {
                            // If anything above throws, the confirm dialog stays open.
                            exception.printStackTrace();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * An instance method writing a static field, so the callback outlives this dialog and is
     * shared by every instance.
     */
    public void setDeleteCallback(DeleteCallback deleteCallback) {
        DeleteDialog.deleteCallback = deleteCallback;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface CompletionListener {
        void onCompleted();
    }

    public interface FileDeleteListener {
        void onFileDeleted(File file, int total, int done, boolean isCompleted);
    }

    public interface DeleteCallback {
        void onDeleteComplete();
    }
}
