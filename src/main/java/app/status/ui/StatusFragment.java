/*
 * Shows the messaging app's current statuses as a date-grouped grid and lets the user select some
 * and save copies of them. On R and later the items are read through a document tree. If
 * StatusSaver reports no grant, the tree picker is requested and the grid starts empty until
 * onActivityResult fills it. On older releases StatusSaver reads the statuses directly. As on the
 * saved page, rawStatuses holds the items, and statuses is a copy with header rows that the
 * adapter, span lookups and bubble index. Saving goes through StatusSaver one item at a time on R
 * and later, or through a FileMover with a progress dialog below R.
 */
package app.status.ui;

import model.MediaItem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CopyProgressDialog;
import app.fileops.FileMover;
import app.fileops.StatusSaver;
import app.gallery.MediaGridAdapter;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnolor.R;
import com.evnolor.WhatsAppStatusActivity;
import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;

import app.fastscroll2.FastScrollAdapter;
import app.fastscroll2.GridSpanLookup;
import app.fastscroll.FastScroller;

import java.io.File;
import java.util.ArrayList;

public class StatusFragment extends Fragment implements MediaGridAdapter.ItemSelectionListener {
    /**
     * Host activity, cast in onCreateView. The select-all callback writes its selectedCount and
     * selectedCountText.
     */
    private WhatsAppStatusActivity activity;
    private MediaGridAdapter adapter;
    private LinearLayout noDataLayout;
    private Button openWhatsAppButton;
    private RecyclerView recyclerView;
    /**
     * Loads the statuses, reports whether a tree grant is stored, saves single items and supplies
     * the save directory for copies.
     */
    private StatusSaver statusSaver;
    /**
     * Static, so one listener is shared by all instances. notifyItemSelected does nothing while it
     * is null.
     */
    private static StatusSelectedListener listener;
    private MediaStoreHelper mediaStoreHelper;
    /**
     * Grid rows: statuses with date header rows inserted. Layout and fast-scroll positions index
     * this list.
     */
    private ArrayList<MediaItem> statuses;
    /**
     * Statuses without header rows. On R and later it stays empty until a tree grant exists, and
     * then it is loaded from the tree URI.
     */
    private ArrayList<MediaItem> rawStatuses;
    /**
     * Registered with the host activity at creation and again each time the page becomes visible.
     */
    private WhatsAppStatusActivity.StatusActionListener statusActionListener = new WhatsAppStatusActivity.StatusActionListener() {
        @Override
        public void onDeleteSelected() {
        }

        @Override
        public void onSelectAll(boolean isSelectedAll, boolean isSelectionMode) {
            StatusFragment.this.selectAll(isSelectedAll);
            StatusFragment.this.adapter.selectionMode = isSelectionMode;
            if (isSelectedAll) {
                // The count comes from rawStatuses, so header rows are left out. For example, 7
                // statuses under 2 dates give 7, not 9.
                StatusFragment.this.activity.selectedCount = StatusFragment.this.rawStatuses.size();
                StatusFragment.this.activity.selectedCountText.setText(StatusFragment.this.rawStatuses.size() + " Items(s)");
                return;
            }
            StatusFragment.this.activity.selectedCount = 0;
            StatusFragment.this.activity.selectedCountText.setText("0 Items(s)");
        }

        @Override
        public void onDownloadSelected() {
            // Collects the rows whose selected flag is set, in grid order, from the list that
            // includes headers.
            ArrayList<MediaItem> selectedItems = new ArrayList<>();
            for (int i = 0; i < StatusFragment.this.statuses.size(); i++) {
                if (StatusFragment.this.statuses.get(i).isSelected()) {
                    selectedItems.add(StatusFragment.this.statuses.get(i));
                }
            }
            // On R and later the statuses are documents without a file path, so each is saved
            // from its URI, as the preview's download does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean saved = true;
                for (MediaItem item : selectedItems) {
                    // The &= operator does not short-circuit, so every item is tried. saved ends
                    // false if any single save fails; for example, results true, false, true give
                    // false.
                    saved &= StatusFragment.this.statusSaver.saveStatus(item);
                }
                // On a failed save the selection stays, for another try.
                if (!saved) {
                    Toast.makeText(StatusFragment.this.getContext(), "Unable to download the selected statuses.", Toast.LENGTH_LONG).show();
                    return;
                }
                StatusFragment.this.clearSelection();
                if (ImagesFragment.handler != null) {
                    ImagesFragment.handler.sendEmptyMessage(1001);
                }
                Toast.makeText(StatusFragment.this.getContext(), "Selected statuses downloaded successfully.", Toast.LENGTH_LONG).show();
                return;
            }
            // Below R, the selected items are copied by a FileMover into StatusSaver's save
            // directory. Each progress report is routed to onCopyProgress along with this dialog,
            // which is shown once the listener is in place.
            CopyProgressDialog progressDialog = new CopyProgressDialog(StatusFragment.this.getActivity(), "Copying");
            progressDialog.showDownloading();
            FileMover fileMover = new FileMover(StatusFragment.this.getActivity(), StatusFragment.this.statusSaver.getSaveDirectory(), selectedItems, false);
            fileMover.setListener((currentFile, targetedFile, totalFiles, completedFiles, totalBytes, copiedBytes, isMoving, isCompleted, hasError) -> onCopyProgress(progressDialog, currentFile, targetedFile, totalFiles, completedFiles, totalBytes, copiedBytes, isMoving, isCompleted, hasError));
            progressDialog.show();
        }

        private void onCopyProgress(CopyProgressDialog progressDialog, File currentFile, File targetedFile, int totalFiles, int completedFiles, long totalBytes, long copiedBytes, boolean isMoving, boolean isCompleted, boolean hasError) {
            Log.d("Copying...", "Progress: CurrentFile : " + currentFile + "\n Targeted : " + targetedFile + "\n Progress : " + completedFiles + "/" + totalFiles + "\n Move : " + isMoving + "\n Completed : " + isCompleted);
            // Progress calls come before completion, and only the final call clears the selection,
            // closes the dialog and asks the images screen (message 1001) to refresh. A failed
            // copy, which the copier has told of, only closes the dialog: the selection stays.
            if (isCompleted && hasError) {
                progressDialog.dismissIfShowing();
            } else if (isCompleted) {
                StatusFragment.this.clearSelection();
                progressDialog.dismissIfShowing();
                if (ImagesFragment.handler != null) {
                    ImagesFragment.handler.sendEmptyMessage(1001);
                }
                Toast.makeText(StatusFragment.this.getContext(), "Selected statuses downloaded successfully.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Receives the header-free list, the tapped index within it, and the selection-mode flag.
     */
    public interface StatusSelectedListener {
        void onStatusSelected(ArrayList<MediaItem> items, int position, boolean selectionMode);
    }

    public static void setListener(StatusSelectedListener listener) {
        StatusFragment.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Statuses are loaded from this fixed tree URI, the same one onCreateView requests access
        // to, not from the URI returned in data.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
        // 2 is the tree picker request code, forwarded by the host.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
            // persist read and write access to the granted tree
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FastSave.getInstance().saveBoolean("isWhatsAppGranted", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.rawStatuses = this.statusSaver.loadStatusesFromUri(getActivity(), uri);
            }
            // Below R, rawStatuses is still the list loaded in onCreateView, so the rebuild uses
            // it unchanged.
            this.statuses = this.mediaStoreHelper.addDateHeaders(new ArrayList(this.rawStatuses));
            // The grid and empty panel change only when rows were found. An empty result leaves
            // the current grid and panel as they were.
            if (this.statuses.size() > 0) {
                this.adapter.setItems(this.statuses);
                this.noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters. The layout manager is set while adapter is still null, so its refresh is
     * skipped. The adapter then gets the current rows, and the fast scroller, whose lookup reads
     * the adapter, comes last.
     */
    private void bindViews(View v) {
        this.recyclerView = v.findViewById(R.id.demo_grid);
        this.noDataLayout = v.findViewById(R.id.noDataLayout);
        this.openWhatsAppButton = v.findViewById(R.id.btnOpenWhatsApp);
        setupLayoutManager();
        this.adapter = new MediaGridAdapter(this, getContext());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItems(this.statuses);
        setupFastScroll();
        // Tries to open a chat link in the main package, then in the second package. startActivity
        // throws when no activity can handle an intent, which moves on to the next attempt, and a
        // toast appears if both fail.
        this.openWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse("https://chat.whatsapp.com"));
                    launchIntent.setPackage("com.whatsapp");
                    StatusFragment.this.startActivity(launchIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        Intent businessLaunchIntent = new Intent(Intent.ACTION_VIEW);
                        businessLaunchIntent.setData(Uri.parse("https://chat.whatsapp.com"));
                        businessLaunchIntent.setPackage("com.whatsapp.w4b");
                        StatusFragment.this.startActivity(businessLaunchIntent);
                    } catch (Exception businessEx) {
                        businessEx.printStackTrace();
                        Toast.makeText(StatusFragment.this.getContext(), "Unable to open whatsapp.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void setupFastScroll() {
        // Mirrors the grid for the fast scroller: the span count comes from settings, and heights
        // and span sizes come from the adapter. Positions past the end of statuses take one cell.
        GridSpanLookup spanLookup = new GridSpanLookup(this.recyclerView) {
            @Override
            public int getSpanCount() {
                return AppController.getMediaGridSize();
            }

            @Override
            public int getItemHeight(int position) {
                return StatusFragment.this.adapter.getItemHeight(position);
            }

            @Override
            public int getSpanSize(int position) {
                if (position < StatusFragment.this.statuses.size()) {
                    return StatusFragment.this.adapter.getSpanSize(position);
                }
                return 1;
            }
        };
        FastScrollAdapter fastScrollAdapter = new FastScrollAdapter() {
            @Override
            public boolean isFastScrollEnabled() {
                return AppController.isFastScrollerEnabled();
            }

            @Override
            public boolean isBubbleEnabled() {
                return AppController.isFastScrollerEnabled();
            }

            @Override
            public String getBubbleText(int position) {
                // The row's label is used only when it is non-empty and date headers are enabled.
                // Otherwise the item's date is formatted with the default format.
                return (StatusFragment.this.statuses.get(position).getLabel() == null || StatusFragment.this.statuses.get(position).getLabel().length() <= 0 || !AppController.isDateHeaderEnabled()) ? MediaFiles.formatDefaultDate(StatusFragment.this.statuses.get(position).getDate()) : StatusFragment.this.statuses.get(position).getLabel();
            }
        };
        FastScroller fastScroller = new FastScroller(fastScrollAdapter);
        fastScroller.setScrollStateListener(new FastScroller.ScrollStateListener() {
            @Override
            public void onFractionChanged(float fraction) {
            }

            @Override
            public void onStateChanged(int state) {
                // When the fast scroller reports state 0, a collection is requested, just as the
                // grid's own listener does when idle.
                if (state == 0) {
                    StatusFragment.this.forceGc();
                }
            }
        });
        fastScrollAdapter.setSpanLookup(spanLookup);
        fastScroller.attachTo(this.recyclerView);
        fastScroller.update();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatusFragment.this.forceGc();
                }
            }
        });
        fastScroller.update();
    }

    /**
     * Asks pending finalizers to run and requests a collection twice. The VM may ignore these
     * requests. It is called when either scroll source stops.
     */
    public void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void setupLayoutManager() {
        // Header rows span the full width, and all other rows, or positions past the list, take
        // one cell. With a grid size of 4 and rows [header, a, b, c, d, e], the header fills row
        // one, a to d fill row two, and e starts row three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), AppController.getMediaGridSize());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < StatusFragment.this.statuses.size() && StatusFragment.this.statuses.get(position).isHeader()) {
                    return AppController.getMediaGridSize();
                }
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(manager);
        try {
            // On the call from bindViews the adapter is still null, so the refresh is skipped.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void notifyItemSelected(int position, boolean selectionMode) {
        if (listener != null) {
            // rawStatuses has no headers, and position is the adapter's media index, which does
            // not count them either.
            listener.onStatusSelected(this.rawStatuses, position, selectionMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images_status, container, false);
        this.statusSaver = new StatusSaver(getContext());
        this.mediaStoreHelper = new MediaStoreHelper(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
            // Without a stored grant the grid starts empty, and access to the tree is requested.
            // The picker's result comes back through onActivityResult, which loads the statuses.
            if (this.statusSaver.isWhatsAppGranted()) {
                this.rawStatuses = this.statusSaver.loadStatusesFromUri(getActivity(), uri);
            } else {
                this.rawStatuses = new ArrayList<>();
                MediaFiles.requestTreeAccess(getActivity(), uri);
            }
        } else {
            // The cast is checked at run time, so loadStatuses must return an ArrayList here, or a
            // ClassCastException is thrown.
            this.rawStatuses = (ArrayList) this.statusSaver.loadStatuses();
        }
        this.statuses = this.mediaStoreHelper.addDateHeaders(new ArrayList(this.rawStatuses));
        this.activity = (WhatsAppStatusActivity) getActivity();
        System.out.println(">>>>> statuses size::::" + this.statuses.size());
        bindViews(v);
        // Registered at creation as well as on visibility, so this page handles toolbar actions
        // from the start.
        WhatsAppStatusActivity.setStatusActionListener(this.statusActionListener);
        if (this.statuses.size() == 0) {
            this.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            this.noDataLayout.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            WhatsAppStatusActivity.setStatusActionListener(this.statusActionListener);
        }
    }

    /**
     * Sets or clears the flag on status rows only, then redraws the grid. Counting is left to the
     * caller.
     */
    private void selectAll(boolean isChecked) {
        for (int i = 0; i < this.statuses.size(); i++) {
            // header rows are not statuses and stay unselected
            if (!this.statuses.get(i).isHeader()) this.statuses.get(i).setSelected(isChecked);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        // Unlike selectAll, this clears header rows too, so no row keeps a selected flag.
        for (int i = 0; i < this.statuses.size(); i++) {
            this.statuses.get(i).setSelected(false);
        }
        this.adapter.notifyDataSetChanged();
        // leaves selection mode, and the toolbar's count goes to 0
        this.statusActionListener.onSelectAll(false, false);
    }
}
