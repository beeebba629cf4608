package app.status.ui;

import model.MediaItem;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Grid of live statuses read from the messaging app's status folder. On API 30 and above they come
 * through a granted document tree; below that they are scanned directly.
 */
public class StatusFragment extends Fragment implements MediaGridAdapter.ItemSelectionListener {
    private WhatsAppStatusActivity activity;
    private MediaGridAdapter adapter;
    private LinearLayout noDataLayout;
    private Button openWhatsAppButton;
    private RecyclerView recyclerView;
    private StatusSaver storageScanner;
    private static StatusSelectedListener listener;
    private MediaStoreHelper savedStatusStore;
    private ArrayList<MediaItem> statuses;
    private ArrayList<MediaItem> rawStatuses;
    private WhatsAppStatusActivity.StatusActionListener selectionCallback = new WhatsAppStatusActivity.StatusActionListener() {
        @Override // com.evnolor.WhatsAppStatusActivity.StatusActionListener
        public void onDeleteSelected() {
        }

        @Override // com.evnolor.WhatsAppStatusActivity.StatusActionListener
        public void onSelectAll(boolean isSelectedAll, boolean isSelectionMode) {
            StatusFragment.this.selectAll(isSelectedAll);
            StatusFragment.this.adapter.selectionMode = isSelectionMode;
            if (isSelectedAll) {
                StatusFragment.this.activity.selectedCount = StatusFragment.this.rawStatuses.size();
                StatusFragment.this.activity.selectedCountText.setText(StatusFragment.this.rawStatuses.size() + " Items(s)");
                return;
            }
            StatusFragment.this.activity.selectedCount = 0;
            StatusFragment.this.activity.selectedCountText.setText("0 Items(s)");
        }

        @Override // com.evnolor.WhatsAppStatusActivity.StatusActionListener
        public void onDownloadSelected() {
            // Despite its name, this collects MediaItem objects, not paths, because the copier
            // needs them.
            ArrayList<MediaItem> selectedFilePaths = new ArrayList<>();
            for (int i = 0; i < StatusFragment.this.statuses.size(); i++) {
                if (StatusFragment.this.statuses.get(i).isSelected()) {
                    selectedFilePaths.add(StatusFragment.this.statuses.get(i));
                }
            }
            // On R and later the statuses are documents without a file path, so each is saved
            // from its URI, as the preview's download does.
            if (Build.VERSION.SDK_INT >= 30) {
                boolean saved = true;
                for (MediaItem item : selectedFilePaths) {
                    saved &= StatusFragment.this.storageScanner.saveStatus(item);
                }
                // On a failed save the selection stays, for another try.
                if (!saved) {
                    Toast.makeText(StatusFragment.this.getContext(), "Unable to download the selected statuses.", 1).show();
                    return;
                }
                StatusFragment.this.clearSelection();
                if (ImagesFragment.handler != null) {
                    ImagesFragment.handler.sendEmptyMessage(1001);
                }
                Toast.makeText(StatusFragment.this.getContext(), "Selected statuses downloaded successfully.", 1).show();
                return;
            }
            CopyProgressDialog progressDialog = new CopyProgressDialog(StatusFragment.this.getActivity(), "Copying");
            progressDialog.showDownloading();
            // The copier writes into the app's save folder; false is passed as its last
            // constructor flag, matching the isMoving value it reports.
            FileMover m = new FileMover(StatusFragment.this.getActivity(), StatusFragment.this.storageScanner.getSaveDirectory(), selectedFilePaths, false);
            m.setListener((file, file2, i2, i3, j, j2, z, z2, z3) -> onCopyProgress(progressDialog, file, file2, i2, i3, j, j2, z, z2, z3));
            progressDialog.show();
        }

        private void onCopyProgress(CopyProgressDialog progressDialog, File currentFile, File targetedFile, int totalProgress, int currentProgress, long fileSize, long existingFileSize, boolean isMoving, boolean isCompleted, boolean hasError) {
            Log.d("Copying...", "Progress: CurrentFile : " + currentFile + "\n Targeted : " + targetedFile + "\n Progress : " + currentProgress + "/" + totalProgress + "\n Move : " + isMoving + "\n Completed : " + isCompleted);
            // Progress calls come before completion, and only the final call clears the selection,
            // closes the dialog and asks the images screen (message 1001) to refresh. A failed
            // copy, which the copier has told of, only closes the dialog: the selection stays.
            if (isCompleted && hasError) {
                progressDialog.dismissIfShowing();
            } else if (isCompleted) {
                StatusFragment.this.clearSelection();
                progressDialog.dismissIfShowing();
                Handler imagesHandler = ImagesFragment.handler;
                if (imagesHandler != null) {
                    imagesHandler.sendEmptyMessage(1001);
                }
                Toast.makeText(StatusFragment.this.getContext(), "Selected statuses downloaded successfully.", 1).show();
            }
        }
    };

    public interface StatusSelectedListener {
        void onStatusSelected(ArrayList<MediaItem> items, int position, boolean selectionMode);
    }

    public static void setListener(StatusSelectedListener listener) {
        StatusFragment.listener = listener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the tree requested in onCreateView, because the items are read from that same
        // location.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
        // -1 is Activity.RESULT_OK and 2 is the tree picker request code, forwarded by the host.
        if (resultCode == -1 && requestCode == 2 && data != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // persist read and write access to the granted tree
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(), 3);
            com.appizona.yehiahd.fastsave.FastSave.getInstance().saveBoolean("isWhatsAppGranted", true);
            if (sdkInt >= 30) {
                this.rawStatuses = this.storageScanner.loadStatusesFromUri(getActivity(), uri);
            }
            // Below API 30, rawStatuses stays as loaded in onCreateView. An empty result leaves
            // the empty-state panel showing.
            this.statuses = this.savedStatusStore.addDateHeaders(new ArrayList(this.rawStatuses));
            if (this.statuses.size() > 0) {
                this.adapter.setItems(this.statuses);
                this.noDataLayout.setVisibility(8);
            }
        }
    }

    private void bindViews(View v) {
        this.recyclerView = (RecyclerView) v.findViewById(R.id.demo_grid);
        this.noDataLayout = (LinearLayout) v.findViewById(R.id.noDataLayout);
        this.openWhatsAppButton = (Button) v.findViewById(R.id.btnOpenWhatsApp);
        setupLayoutManager();
        MediaGridAdapter mediaGridAdapter = new MediaGridAdapter((MediaGridAdapter.ItemSelectionListener) this, getContext());
        this.adapter = mediaGridAdapter;
        this.recyclerView.setAdapter(mediaGridAdapter);
        this.adapter.setItems(this.statuses);
        setupFastScroll();
        this.openWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                // Tries the regular app, then the business package. startActivity throws when no
                // activity matches, and that moves the attempt to the next package.
                try {
                    Intent launchIntent = new Intent("android.intent.action.VIEW");
                    launchIntent.setData(Uri.parse("https://chat.whatsapp.com"));
                    launchIntent.setPackage("com.whatsapp");
                    StatusFragment.this.startActivity(launchIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        Intent launchIntent2 = new Intent("android.intent.action.VIEW");
                        launchIntent2.setData(Uri.parse("https://chat.whatsapp.com"));
                        launchIntent2.setPackage("com.whatsapp.w4b");
                        StatusFragment.this.startActivity(launchIntent2);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        Toast.makeText(StatusFragment.this.getContext(), "Unable to open whatsapp.", 1).show();
                    }
                }
            }
        });
    }

    private void setupFastScroll() {
        GridSpanLookup result = new GridSpanLookup(this.recyclerView) {
            @Override // app.fastscroll2.GridSpanLookup
            public int getSpanCount() {
                return AppController.getMediaGridSize();
            }

            @Override // app.fastscroll2.GridSpanLookup
            public int getItemHeight(int position) {
                return StatusFragment.this.adapter.getItemHeight(position);
            }

            @Override // app.fastscroll2.GridSpanLookup
            public int getSpanSize(int position) {
                // Out-of-range positions get span 1, so a lookup that runs while the list is
                // changing does not throw.
                if (position < StatusFragment.this.statuses.size()) {
                    int spanSize = StatusFragment.this.adapter.getSpanSize(position);
                    return spanSize;
                }
                return 1;
            }
        };
        FastScrollAdapter fastScrollAdapter = new FastScrollAdapter() {
            @Override // app.fastscroll2.FastScrollAdapter
            public boolean isFastScrollEnabled() {
                return AppController.isFastScrollerEnabled();
            }

            @Override // app.fastscroll2.FastScrollAdapter
            public boolean isBubbleEnabled() {
                return AppController.isFastScrollerEnabled();
            }

            @Override // app.fastscroll2.FastScrollAdapter
            public String getBubbleText(int position) {
                return (StatusFragment.this.statuses.get(position).getLabel() == null || StatusFragment.this.statuses.get(position).getLabel().length() <= 0 || !AppController.isDateHeaderEnabled()) ? MediaFiles.formatDefaultDate(StatusFragment.this.statuses.get(position).getDate()) : StatusFragment.this.statuses.get(position).getLabel();
            }
        };
        FastScroller fastScroller = new FastScroller(fastScrollAdapter);
        fastScroller.setScrollStateListener(new FastScroller.ScrollStateListener() {
            @Override // app.fastscroll.FastScroller.ScrollStateListener
            public void onFractionChanged(float position) {
            }

            @Override // app.fastscroll.FastScroller.ScrollStateListener
            public void onStateChanged(int state) {
                // State 0 is idle, so a collection never runs during an active drag.
                if (state == 0) {
                    StatusFragment.this.forceGc();
                }
            }
        });
        fastScrollAdapter.setSpanLookup(result);
        fastScroller.attachTo(this.recyclerView);
        fastScroller.update();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    StatusFragment.this.forceGc();
                }
            }
        });
        fastScroller.update();
    }

    public void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void setupLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), AppController.getMediaGridSize());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
            public int getSpanSize(int position) {
                // Header rows span the full grid width, and media cells take one column.
                if (position < StatusFragment.this.statuses.size() && StatusFragment.this.statuses.get(position).isHeader()) {
                    return AppController.getMediaGridSize();
                }
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(manager);
        try {
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // app.gallery.MediaGridAdapter.ItemSelectionListener
    public void notifyItemSelected(int position, boolean selectionMode) {
        StatusSelectedListener statusSelectedListener = listener;
        if (statusSelectedListener != null) {
            // rawStatuses has no headers, and position is the adapter's media index, which does
            // not count them either.
            statusSelectedListener.onStatusSelected(this.rawStatuses, position, selectionMode);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images_status, container, false);
        this.storageScanner = new StatusSaver(getContext());
        this.savedStatusStore = new MediaStoreHelper(getContext());
        // Without tree access, the list starts empty and the picker opens. Results arrive in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= 30) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
            if (this.storageScanner.isWhatsAppGranted()) {
                this.rawStatuses = this.storageScanner.loadStatusesFromUri(getActivity(), uri);
            } else {
                this.rawStatuses = new ArrayList<>();
                MediaFiles.requestTreeAccess(getActivity(), uri);
            }
        } else {
            this.rawStatuses = (ArrayList) this.storageScanner.loadStatuses();
        }
        ArrayList<MediaItem> addDateHeaders = this.savedStatusStore.addDateHeaders(new ArrayList(this.rawStatuses));
        this.statuses = addDateHeaders;
        this.activity = (WhatsAppStatusActivity) getActivity();
        System.out.println(">>>>> statuses size::::" + this.statuses.size());
        bindViews(v);
        // Registers at creation too, because setMenuVisibility may run before the view exists for
        // the first page shown.
        WhatsAppStatusActivity.setStatusActionListener(this.selectionCallback);
        if (this.statuses.size() == 0) {
            this.noDataLayout.setVisibility(0);
        } else {
            this.noDataLayout.setVisibility(8);
        }
        return v;
    }

    @Override // androidx.fragment.app.Fragment
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            WhatsAppStatusActivity.setStatusActionListener(this.selectionCallback);
        }
    }

    private void selectAll(boolean isChecked) {
        for (int i = 0; i < this.statuses.size(); i++) {
            // header rows are not statuses and stay unselected
            if (!this.statuses.get(i).isHeader()) this.statuses.get(i).setSelected(isChecked);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        for (int i = 0; i < this.statuses.size(); i++) {
            this.statuses.get(i).setSelected(false);
        }
        this.adapter.notifyDataSetChanged();
        // leaves selection mode, and the toolbar's count goes to 0
        this.selectionCallback.onSelectAll(false, false);
    }
}
