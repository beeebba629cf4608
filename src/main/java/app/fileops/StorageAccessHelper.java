/*
 * Checks whether a folder can be used and, when document access is needed but missing, shows a
 * dialog whose Open button launches the system folder-tree picker. checkAccess returns 0 for
 * unusable, 1 for usable and 2 when the dialog was shown. The picker result comes back to
 * GalleryMainActivity under request code 3.
 */
package app.fileops;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnolor.GalleryMainActivity;
import com.evnolor.R;

import java.io.File;

public class StorageAccessHelper {

    private final Context context;

    public StorageAccessHelper(Context context) {
        this.context = context;
    }

    /**
     * Does nothing unless the held context is a GalleryMainActivity, because
     * startActivityForResult is called on that activity. Any exception while launching is
     * swallowed.
     */
    private void openTreePicker() {
        try {
            if (context instanceof GalleryMainActivity) {
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                ((GalleryMainActivity) context).startActivityForResult(i, 3);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The dialog uses the constructor's context, not the one passed here; this parameter only
     * feeds the StorageFileUtils checks.
     */
    public int checkAccess(File file, Context context) {
        boolean needThisPermission = StorageFileUtils.needsDocumentAccess(file, context);
        if (needThisPermission) {
            if (!file.exists() || !file.isDirectory()) {
                return 0; // Not a directory or doesn't exist.
            }
            if (!StorageFileUtils.hasDocumentAccess(file, context)) {
                showAccessDialog(file.getPath());
                return 2;
            }
            return 1; // Permission previously granted.
        } else {
            //permission not required for this directory.
            if (StorageFileUtils.isWritable(new File(file, "DummyFile"))) {
                return 1;
            }
            return 0;
        }
    }

    public void showAccessDialog(final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.needsaccess);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.lexadrawer, null);
        builder.setView(dialogView);
        TextView descriptionText = dialogView.findViewById(R.id.description);
        // The path is placed between two string resources, so those texts must read as the
        // sentence around it.
        String summary = context.getResources().getString(
                R.string.needsaccesssummary) + filePath + context.getResources().getString(R.string.needsaccesssummary1);
        descriptionText.setText(summary);

        ImageView image = dialogView.findViewById(R.id.icon);
        image.setImageResource(R.drawable.sd);

        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openTreePicker();
            }
        });

        // Cancel only closes the dialog; by then checkAccess has already returned 2.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
