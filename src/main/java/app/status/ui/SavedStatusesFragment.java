/*
 * Shows the statuses this app has already saved as a grid grouped under date header rows, and lets
 * the user select and delete them. Two lists are kept. allSavedStatuses holds the media items from
 * MediaStoreHelper. statuses is a copy of it with header rows inserted, and the adapter, both span
 * lookups and the fast-scroll bubble all index into it. Both lists are rebuilt from storage when
 * the page becomes visible, after a delete, and when the static reloadHandler gets message 1111.
 * Toolbar actions reach this page through the action listener it registers with the host activity
 * when shown, and those callbacks rely on the views and adapter made in onCreateView.
 */
package app.status.ui;

import model.MediaItem;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import app.dialog.DeleteDialog;
import app.gallery.MediaGridAdapter;

import com.evnolor.R;
import com.evnolor.WhatsAppStatusActivity;
import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;

import app.fastscroll2.FastScrollAdapter;
import app.fastscroll2.GridSpanLookup;
import app.fastscroll.FastScroller;

import java.util.ArrayList;

public class SavedStatusesFragment extends Fragment implements MediaGridAdapter.ItemSelectionListener {
    /**
     * Host activity, cast in onCreateView. The select-all callback writes its selectedCount and
     * selectedCountText directly.
     */
    private WhatsAppStatusActivity activity;
    private MediaGridAdapter adapter;
    private LinearLayout noDataLayout;
    private Button openWhatsAppButton;
    private RecyclerView recyclerView;
    /**
     * Rows the grid shows: saved statuses with date header rows mixed in. Positions coming from
     * the layout manager and the fast scroller are indexes into this list.
     */
    private ArrayList<MediaItem> statuses;
    private MediaStoreHelper savedStatusStore;
    /**
     * The same statuses without header rows. Its size is the select-all count, and it is the list
     * handed to the selection listener.
     */
    private ArrayList<MediaItem> allSavedStatuses;
    /**
     * Static, so one listener is shared by every instance of this fragment. notifyItemSelected
     * does nothing while it is null.
     */
    private static SavedStatusSelectedListener listener;
    /**
     * Static so other screens can message it. Each onCreateView replaces it, so messages reach the
     * most recently created instance.
     */
    public static Handler reloadHandler;
    /**
     * Registered with the host activity in setMenuVisibility, so the toolbar's delete and
     * select-all buttons act on this page's lists.
     */
    private WhatsAppStatusActivity.StatusActionListener statusActionListener = new WhatsAppStatusActivity.StatusActionListener() {
        @Override
        public void onDeleteSelected() {
            // Paths are collected on every API level, while content URIs are added only on R and
            // later. So the URI list stays empty below R, and otherwise lines up one-to-one with
            // the paths.
            ArrayList<String> selectedFilePaths = new ArrayList<>();
            ArrayList<Uri> selectedFileUris = new ArrayList<>();
            for (int i = 0; i < SavedStatusesFragment.this.statuses.size(); i++) {
                if (SavedStatusesFragment.this.statuses.get(i).isSelected()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The file's media-store ID is looked up from its path, and the collection
                        // is chosen by file name. A name MediaStoreHelper treats as video gets a
                        // Video.Media URI with that ID appended; any other name gets an
                        // Images.Media URI.
                        long mediaId = MediaFiles.getMediaIdByPath(SavedStatusesFragment.this.statuses.get(i).getPath(), SavedStatusesFragment.this.getContext());
                        Uri fileUri = null;
                        if (MediaStoreHelper.isVideoFile(SavedStatusesFragment.this.statuses.get(i).fileName)) {
                            fileUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaId);
                        } else {
                            fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), mediaId);
                        }
                        selectedFileUris.add(fileUri);
                    }
                    selectedFilePaths.add(SavedStatusesFragment.this.statuses.get(i).getPath());
                }
            }
            // The dialog performs the deletion. reloadStatuses runs only when the dialog reports
            // completion; it rebuilds both lists from storage and clears the selection.
            DeleteDialog deleteDialog = new DeleteDialog(SavedStatusesFragment.this.getActivity());
            deleteDialog.setCompletionListener(new DeleteDialog.CompletionListener() {
                @Override
                public void onCompleted() {
                    SavedStatusesFragment.this.reloadStatuses();
                }
            });
            deleteDialog.deleteFiles(selectedFilePaths, selectedFileUris, null, 0, 0);
        }

        @Override
        public void onSelectAll(boolean isSelectedAll, boolean isSelectionMode) {
            // Also called by clearSelection with (false, false), which leaves every row
            // unselected, turns selection mode off and zeroes the count.
            SavedStatusesFragment.this.selectAll(isSelectedAll);
            SavedStatusesFragment.this.adapter.selectionMode = isSelectionMode;
            if (isSelectedAll) {
                // The count is the number of saved statuses; date header rows are not counted.
                SavedStatusesFragment.this.activity.selectedCount = SavedStatusesFragment.this.allSavedStatuses.size();
                SavedStatusesFragment.this.activity.selectedCountText.setText(SavedStatusesFragment.this.allSavedStatuses.size() + " Items(s)");
                return;
            }
            // Deselecting sets the count to zero, whatever had been picked one by one before.
            SavedStatusesFragment.this.activity.selectedCount = 0;
            SavedStatusesFragment.this.activity.selectedCountText.setText("0 Items(s)");
        }

        @Override
        public void onDownloadSelected() {
        }
    };

    /**
     * Receives the header-free list, the tapped index within it, and whether selection mode is on.
     */
    public interface SavedStatusSelectedListener {
        void onStatusSelected(ArrayList<MediaItem> items, int position, boolean selectionMode);
    }

    public static void setListener(SavedStatusSelectedListener listener) {
        SavedStatusesFragment.listener = listener;
    }

    /**
     * Asks pending finalizers to run, then requests a collection twice. These are requests the VM
     * may ignore. Both scroll listeners call this when scrolling stops.
     */
    public void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Order matters. The layout manager is set while adapter is still null, so its refresh is
     * skipped. The adapter is then given the current rows. The fast scroller is attached last,
     * because its span lookup reads the adapter.
     */
    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.demo_grid);
        this.noDataLayout = view.findViewById(R.id.noDataLayout);
        this.openWhatsAppButton = view.findViewById(R.id.btnOpenWhatsApp);
        setupLayoutManager();
        this.adapter = new MediaGridAdapter(this, getContext());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItems(this.statuses);
        setupFastScroll();
        // Opens the messaging app when its package has a launch intent. If the lookup throws or
        // returns null, the app's store page is opened with ACTION_VIEW instead.
        this.openWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = null;
                try {
                    PackageManager pm = SavedStatusesFragment.this.activity.getPackageManager();
                    launchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                } catch (Exception e) {
                }
                if (launchIntent == null) {
                    SavedStatusesFragment.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                } else {
                    SavedStatusesFragment.this.startActivity(launchIntent);
                }
            }
        });
    }

    /**
     * The handler is created on the thread running onCreateView, the main thread, so
     * reloadStatuses runs there and may touch views. Other message codes are ignored, and
     * returning false leaves every message unconsumed.
     */
    private void createReloadHandler() {
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1111) {
                    SavedStatusesFragment.this.reloadStatuses();
                }
                return false;
            }
        });
    }

    private void setupFastScroll() {
        // Mirrors the grid for the fast scroller: the span count comes from settings, and row
        // heights and span sizes come from the adapter. Positions past the end of statuses fall
        // back to one cell.
        GridSpanLookup spanLookup = new GridSpanLookup(this.recyclerView) {
            @Override
            public int getSpanCount() {
                return AppController.getMediaGridSize();
            }

            @Override
            public int getItemHeight(int position) {
                return SavedStatusesFragment.this.adapter.getItemHeight(position);
            }

            @Override
            public int getSpanSize(int position) {
                if (position < SavedStatusesFragment.this.statuses.size()) {
                    return SavedStatusesFragment.this.adapter.getSpanSize(position);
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
                // The row's own label is shown only when it is non-empty and date headers are
                // enabled. Otherwise the item's date is formatted with the default format; with
                // headers turned off, for example, every row shows its formatted date.
                return (SavedStatusesFragment.this.statuses.get(position).getLabel() == null || SavedStatusesFragment.this.statuses.get(position).getLabel().length() <= 0 || !AppController.isDateHeaderEnabled()) ? MediaFiles.formatDefaultDate(SavedStatusesFragment.this.statuses.get(position).getDate()) : SavedStatusesFragment.this.statuses.get(position).getLabel();
            }
        };
        FastScroller fastScroller = new FastScroller(fastScrollAdapter);
        fastScroller.setScrollStateListener(new FastScroller.ScrollStateListener() {
            @Override
            public void onFractionChanged(float fraction) {
            }

            @Override
            public void onStateChanged(int state) {
                Log.d("State changed jumber:::", "onStateChange state=" + state);
                // When the fast scroller reports state 0, a collection is requested, just as the
                // grid's own listener does when it goes idle.
                if (state == 0) {
                    SavedStatusesFragment.this.forceGc();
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
                    SavedStatusesFragment.this.forceGc();
                }
            }
        });
        fastScroller.update();
    }

    /**
     * Serves both the delete dialog and the reload handler. clearSelection and the deletion toast
     * sit outside the try, so they run even if loading throws.
     */
    private void reloadStatuses() {
        try {
            this.allSavedStatuses = this.savedStatusStore.getStatusSaverMedia();
            // addDateHeaders gets a copy, so any rows it inserts go into the copy and not into
            // allSavedStatuses.
            this.statuses = this.savedStatusStore.addDateHeaders(new ArrayList(this.allSavedStatuses));
            this.adapter.setItems(this.statuses);
            // The empty-state panel is shown only when nothing is listed.
            if (this.statuses.size() == 0) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.noDataLayout.setVisibility(View.GONE);
            }
            // Sends message 1001 to the images screen's static handler, but only when that handler
            // has been set.
            if (ImagesFragment.handler != null) {
                ImagesFragment.handler.sendEmptyMessage(1001);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        clearSelection();
        Toast.makeText(getActivity(), "Files are deleted successfully.", Toast.LENGTH_LONG).show();
    }

    private void setupLayoutManager() {
        // Header rows span the full width, and every other row, or any position past the list,
        // takes one cell. With a grid size of 3 and rows [header, a, b, c, d], the header fills
        // row one, a to c fill row two, and d starts row three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), AppController.getMediaGridSize());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < SavedStatusesFragment.this.statuses.size() && SavedStatusesFragment.this.statuses.get(position).isHeader()) {
                    return AppController.getMediaGridSize();
                }
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(manager);
        // On the call from bindViews the adapter is still null, so no refresh happens.
        try {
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
            // Passes the header-free list with the adapter's media index, which does not count the
            // header rows either.
            listener.onStatusSelected(this.allSavedStatuses, position, selectionMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images_saved_status, container, false);
        this.savedStatusStore = new MediaStoreHelper(getContext());
        this.allSavedStatuses = this.savedStatusStore.getStatusSaverMedia();
        this.statuses = this.savedStatusStore.addDateHeaders(new ArrayList<>(this.allSavedStatuses));
        this.activity = (WhatsAppStatusActivity) getActivity();
        System.out.println(">>>>> statuses size::::" + this.statuses.size());
        bindViews(v);
        // Replaces the static handler, so reload messages reach this instance.
        createReloadHandler();
        if (this.statuses.size() == 0) {
            this.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            this.noDataLayout.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Used as a visibility signal from the pager. Each time the page shows, it reloads from
     * storage and takes over the activity's action listener. Errors before the view exists are
     * caught here.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Before onCreateView, savedStatusStore is null and the NullPointerException is
            // caught. Nothing loads on that call, and the action listener is not registered.
            try {
                this.allSavedStatuses = this.savedStatusStore.getStatusSaverMedia();
                this.statuses = this.savedStatusStore.addDateHeaders(new ArrayList(this.allSavedStatuses));
                this.adapter.setItems(this.statuses);
                // This is the only place the listener is registered, so toolbar actions reach this
                // page only after it has been shown with its view in place.
                WhatsAppStatusActivity.setStatusActionListener(this.statusActionListener);
                if (this.statuses.size() == 0) {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    this.noDataLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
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

    private void selectAll(boolean isChecked) {
        for (int i = 0; i < this.statuses.size(); i++) {
            // header rows are not statuses and stay unselected
            if (!this.statuses.get(i).isHeader()) this.statuses.get(i).setSelected(isChecked);
        }
        this.adapter.notifyDataSetChanged();
    }
}
