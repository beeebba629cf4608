/*
 * Rows of excluded folders are bound from a caller-owned list of raw maps, one row per map, with
 * name and path read by key. A tap on a row's include button resolves the row's current position.
 * That map is removed from the shared list, and its bucket id is passed to AppController to clear
 * the exclusion. The row removal is then animated and a short Snackbar is shown. The public flag
 * stays set for the life of the adapter.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;
import com.evnolor.utils.AppController;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of excluded folders (maps with "name", "path" and bucket id "bid"). Include removes the
 * folder from the excluded list, drops the row, confirms on mainLayout and sets changed.
 */
public class ExcludedFoldersAdapter extends RecyclerView.Adapter<ExcludedFoldersAdapter.FolderViewHolder> {

    private final Context context;
    /**
     * Raw maps: values are cast to String when read, so the "name", "path" and "bid" entries must
     * hold strings.
     */
    private final ArrayList<HashMap> folders;
    private final RelativeLayout mainLayout;
    /**
     * True once any folder has been included again, so the lists need reloading.
     */
    public boolean changed;

    public ExcludedFoldersAdapter(Context context, ArrayList<HashMap> folders, RelativeLayout mainLayout) {
        this.context = context;
        this.folders = folders;
        this.mainLayout = mainLayout;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.parts_excluded_folder_row, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        HashMap folder = folders.get(position);
        holder.name.setText((String) folder.get("name"));
        holder.path.setText((String) folder.get("path"));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    private void includeFolder(int position) {
        // The map is removed from the list before notifying, so the count already matches when
        // notifyItemRemoved runs. The caller's list object shrinks with it.
        HashMap folder = folders.remove(position);
        AppController.removeExcludedFolder((String) folder.get("bid"));
        changed = true;
        notifyItemRemoved(position);
        // The Snackbar is anchored on mainLayout, with the removed folder's name as the message's
        // format argument.
        Snackbar.make(mainLayout, context.getString(R.string.folder_included, folder.get("name")), Snackbar.LENGTH_SHORT).show();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView path;

        FolderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.excluded_folder_name);
            path = view.findViewById(R.id.excluded_folder_path);
            view.findViewById(R.id.excluded_folder_include).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose row is already being removed reports NO_POSITION. A second
                    // tap during the removal animation is therefore ignored instead of removing
                    // whatever row now sits at that index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        includeFolder(position);
                    }
                }
            });
        }
    }
}
