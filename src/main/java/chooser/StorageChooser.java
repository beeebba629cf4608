/*
 * A dialog with a path header over a ListView whose rows come from entries, refilled in place for
 * each screen. current decides what a tap means and whether Select is enabled. When it is null,
 * entries are volume paths in the same order as volumes; otherwise entry 0 is the up row and the
 * rest are subfolder names of current. show must run first, since showVolumes and showFolder write
 * to pathText and adapter, which show creates.
 */
package chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folder chooser: lists the storage volumes first, then the folders of the chosen volume. Select
 * passes the folder being shown; Cancel, back or tapping outside calls the cancel listener.
 */
public class StorageChooser {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSelectListener {
        void onSelect(File[] paths);
    }

    /**
     * Only its position, row 0, is checked on tap, never its text.
     */
    private static final String UP = "..";

    private final Activity activity;
    private final int colorRes;
    private final OnCancelListener cancelListener;
    private final OnSelectListener selectListener;
    /**
     * The ArrayAdapter keeps this list, so clearing and refilling it, then notifying, updates the
     * rows.
     */
    private final ArrayList<String> entries = new ArrayList<>();
    private final ArrayList<File> volumes = new ArrayList<>();
    /**
     * Folder being shown, or null while the volume list is shown.
     */
    private File current;
    private ArrayAdapter<String> adapter;
    private TextView pathText;
    private AlertDialog dialog;

    public StorageChooser(Activity activity, int colorRes, OnCancelListener cancelListener, OnSelectListener selectListener) {
        this.activity = activity;
        this.colorRes = colorRes;
        this.cancelListener = cancelListener;
        this.selectListener = selectListener;
    }

    public void show() {
        // 16dp in pixels: at density 2.0 this is 32 px at the sides, with 16 px above and below
        // the path.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        pathText = new TextView(activity);
        pathText.setPadding(padding, padding / 2, padding, padding / 2);
        pathText.setTextColor(ContextCompat.getColor(activity, colorRes));
        content.addView(pathText);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        // Zero height with weight 1 gives the list all the space left below the header.
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Select folder")
                .setView(content)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Select is disabled while the volume list shows, so current is set
                        // whenever this runs.
                        selectListener.onSelect(new File[]{current});
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelListener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Dialog buttons dismiss rather than cancel, so this and the Cancel button
                        // do not both fire for one close.
                        cancelListener.onCancel();
                    }
                })
                .create();
        // The initial updateSelectButton inside showVolumes finds no button yet, since getButton
        // returns null until the dialog is shown. The call after dialog.show is what disables
        // Select.
        loadVolumes();
        showVolumes();
        dialog.show();
        updateSelectButton();
    }

    /**
     * Primary storage first, then every other mounted volume, found from the app's own external
     * files dirs (each is <volume root>/Android/data/<package>/files).
     */
    private void loadVolumes() {
        volumes.clear();
        // Primary storage is added unconditionally. When the app's primary files dir maps back to
        // the same path, contains, which uses File.equals on paths, keeps it from being listed
        // twice.
        volumes.add(Environment.getExternalStorageDirectory());
        for (File dir : activity.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // An index of 0 or -1 is skipped: no marker, or a path that starts with it.
            if (index > 0) {
                File root = new File(path.substring(0, index));
                if (!volumes.contains(root)) {
                    volumes.add(root);
                }
            }
        }
    }

    private void showVolumes() {
        // Clearing current switches taps back to volume mode and disables Select.
        current = null;
        entries.clear();
        for (File volume : volumes) {
            entries.add(volume.getAbsolutePath());
        }
        pathText.setText("Storage");
        adapter.notifyDataSetChanged();
        updateSelectButton();
    }

    private void showFolder(File folder) {
        current = folder;
        entries.clear();
        entries.add(UP);
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder can't be read, leaving only the up row.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only visible subfolders are listed; files never appear, since only folders can
                // be chosen.
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                }
            }
        }
        // Case-insensitive, so "apple", "Banana", "cherry" keep that order rather than putting
        // capitals first.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        entries.addAll(names);
        pathText.setText(folder.getAbsolutePath());
        adapter.notifyDataSetChanged();
        updateSelectButton();
    }

    private void onEntryClick(int position) {
        if (current == null) {
            // The row position indexes volumes directly, because showVolumes filled entries from
            // volumes in the same order.
            showFolder(volumes.get(position));
        } else if (position == 0) {
            // Up from a volume root goes back to the volume list.
            if (volumes.contains(current) || current.getParentFile() == null) {
                showVolumes();
            } else {
                // Below a volume root, up climbs one level and stays in folder mode.
                showFolder(current.getParentFile());
            }
        } else {
            // Other rows are child names, resolved against the folder being shown.
            showFolder(new File(current, entries.get(position)));
        }
    }

    private void updateSelectButton() {
        if (dialog == null) return;
        Button select = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton gives null before the dialog has been shown.
        if (select != null) {
            select.setEnabled(current != null);
        }
    }
}
