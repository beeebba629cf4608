/*
 * Presents a three-column grid of albums for choosing a move or copy target. The constructor
 * builds the dialog and immediately starts LoadAlbumsTask, so loading begins before show() is
 * called. The task fetches albums through MediaStoreHelper off the main thread and stores them in
 * the public albums field. It then installs an AlbumAdapter and hides the spinner. Taps on an
 * album are forwarded by position to whatever listener setSelectionListener registered; the
 * listener is read at tap time, so it may be set after construction. The add button closes the
 * dialog and hands over to the storage picker instead.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;
import com.evnolor.utils.GridSpacingDecoration;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;
import com.evnolor.utils.StoragePermissions;

import app.gallery.AlbumAdapter;

import java.util.ArrayList;

public class AlbumDialog {
    public Dialog dialog;
    private final Activity activity;
    private boolean moveMode;
    private RecyclerView albumRecycler;
    private Button cancelButton;
    private AlbumAdapter adapter;
    private AlbumAdapter.AlbumClickListener selectionListener;
    private ImageView addAlbumButton;
    /**
     * Raw list filled by the background task; it stays null until doInBackground finishes, so
     * readers must not rely on it before the grid appears.
     */
    public ArrayList albums;
    private ProgressBar loader;

    public AlbumDialog(Activity activity, boolean moveMode) {
        this.activity = activity;
        this.moveMode = moveMode;
        dialog = new Dialog(activity);
        dialog.setCancelable(true);
        // It must precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.album_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        initViews();
    }

    private void loadAlbums() {
        new LoadAlbumsTask().execute();
    }

    private void initViews() {
        TextView titleLabel = dialog.findViewById(R.id.txt_dialog_label);
        // moveMode only changes this label; nothing else in this class depends on it.
        titleLabel.setText(moveMode ? "Move" : "Copy");
        addAlbumButton = dialog.findViewById(R.id.img_add_newalbum);
        cancelButton = dialog.findViewById(R.id.dialog_btn_cancel);
        loader = dialog.findViewById(R.id.loader);
        albumRecycler = dialog.findViewById(R.id.album_recyclerView);
        albumRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        albumRecycler.setLayoutManager(layoutManager);
        albumRecycler.addItemDecoration(new GridSpacingDecoration(8));
        // Loading starts here, during construction, before the listeners below are set or show()
        // is called.
        loadAlbums();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        addAlbumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is closed before the storage picker opens so both are not on screen
                // together.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MediaFiles.showStoragePicker(activity, new StoragePermissions(activity));
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setSelectionListener(AlbumAdapter.AlbumClickListener listener) {
        this.selectionListener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * AsyncTask order: onPreExecute on the main thread creates the helper and shows the spinner,
     * doInBackground queries on a worker thread, and onPostExecute on the main thread builds the
     * adapter.
     */
    public class LoadAlbumsTask extends AsyncTask<Void, Void, ArrayList> {
        private MediaStoreHelper albumLoader;

        @Override
        protected ArrayList doInBackground(Void... voids) {
            albums = albumLoader.getAllAlbums();
            return albums;
        }

        @Override
        protected void onPostExecute(final ArrayList albums) {
            super.onPostExecute(albums);
            // Uses the outer albums field, which doInBackground set to the same list that is
            // passed in here.
            adapter = new AlbumAdapter(activity, AlbumDialog.this.albums);
            adapter.setAlbumClickListener(new AlbumAdapter.AlbumClickListener() {
                @Override
                public void onAlbumClick(int position) {
                    // Checked at tap time, so taps made before a listener is registered are
                    // ignored. Only the position is passed on; a listener needs the public albums
                    // field to resolve it to an album.
                    if (selectionListener != null) {
                        selectionListener.onAlbumClick(position);
                    }
                }
            });
            albumRecycler.setAdapter(adapter);
            loader.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here on the main thread with the activity, then used from doInBackground.
            albumLoader = new MediaStoreHelper(activity);
            loader.setVisibility(View.VISIBLE);
        }
    }
}
