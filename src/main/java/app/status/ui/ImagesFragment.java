/*
 * Shows the device's photos and videos in a grid, with optional full-width date-header rows, and
 * lets the user select items to delete, share, copy or move. Media is loaded on the AsyncTask
 * thread pool; on the main thread, headers are added and the list is handed to MediaGridAdapter.
 * Selection is stored as a flag on each MediaItem in `items`, while the adapter holds the mode
 * flag, count and byte total; the activity triggers bulk actions through actionModeListener.
 * Deletion runs through DeleteDialog, whose callback or a 1111 message reaches onFilesDeleted.
 * Copy and move run AlbumDialog, then moveToAlbum, FileMover and onCopyProgress, and end with
 * reloadItems.
 */
package app.status.ui;

import model.Album;
import model.MediaItem;

import app.fastscroll.FastScroller;

import app.fastscroll2.FastScrollAdapter;
import app.fastscroll2.GridSpanLookup;

import app.dialog.AlbumDialog;
import app.dialog.CopyProgressDialog;
import app.dialog.DeleteDialog;
import app.fileops.FileMover;
import app.fileops.StorageAccessHelper;
import app.gallery.MediaGridAdapter;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnolor.GalleryMainActivity;
import com.evnolor.R;
import com.evnolor.utils.AppController;
import com.evnolor.utils.DialogUtils;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;

import preview.MediaPreviewPager;
import app.ads.AppSession;

/**
 * Implements the adapter's ItemSelectionListener, so single-item taps in the grid reach
 * notifyItemSelected.
 */
public class ImagesFragment extends Fragment implements MediaGridAdapter.ItemSelectionListener {

    private RecyclerView recyclerView;
    public DeleteDialog deleteDialog;
    private MediaGridAdapter adapter;
    /**
     * The rows the adapter shows: media items, plus header rows when date headers are on.
     * loadItems replaces this reference, while reloadItems clears and refills the same list, so
     * both paths must keep handing it to updateAdapterList.
     */
    private ArrayList<MediaItem> items;
    private ProgressDialog progressDialog;
    /**
     * Flipped by onToggleSelectAll and reset by clearSelection; onPrepareMenu reads it to title
     * the select-all menu item.
     */
    private boolean allSelected = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MediaStoreHelper mediaRepository;
    private Context context;
    private GalleryMainActivity mainActivity;
    /**
     * Static, so it is shared by every instance and set only through setSelectionListener; most
     * calls check it for null first.
     */
    private static SelectionListener selectionListener;
    public static ProgressListener progressListener;

    private AppSession session;
    /**
     * Static and reassigned by setupHandler on each onCreateView, so messages posted to it reach
     * the most recently created view of this fragment.
     */
    public static Handler handler;

    public interface SelectionListener {
        void onItemSelectionChanged(String size, int count, int position, boolean selected, boolean selectionMode);

        void onSelectionSummary(String size, int count);

        void onItemsRemoved(ArrayList positions);

        void onItemsLoaded(ArrayList items);

        void onSelectAllChanged(boolean selectAll);
    }

    public interface ProgressListener {
        void onFileProgress(File sourceFile, File targetFile, int totalFiles, int completedFiles, long totalBytes, long totalBytesCopied, boolean isMoving, boolean completed);
    }

    /**
     * Builds parallel lists from the selected media rows: file paths, MediaStore content URIs and
     * indices converted by adapter.toMediaIndex. It also counts videos and photos by file type.
     * For example, two selected photos and one video give counts of 2 and 1. The callback is
     * registered before deleteFiles starts, so onFilesDeleted receives the same indices and
     * counts.
     */
    private void deleteSelectedItems() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        ArrayList<Uri> selectedUris = new ArrayList<>();
        ArrayList<Integer> indices = new ArrayList<>();
        int deletedPhotoCount = 0, deletedVideoCount = 0;
        for (int i = 0; i < items.size(); i++) {
            // Takes selected entries with a non-empty path, so date headers (no path) are skipped.
            // The same rule appears in onRequestWriteAccess, so both build the same set of items.
            if (items.get(i).isSelected() && (items.get(i).getPath() != null && items.get(i).getPath().length() != 0)) {
                selectedPaths.add(items.get(i).getPath());
                // Content URIs are collected only on Android 11 (API 30) and later; on older
                // versions selectedUris stays empty and only the paths are passed on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Uri contentUri;

                    // The MediaStore id is looked up from the path; both branches build the URI on
                    // the "external" volume, in the Video collection for video files and the
                    // Images collection otherwise.
                    long mediaId = MediaFiles.getMediaIdByPath(items.get(i).getPath(), context);
                    if (MediaStoreHelper.isVideoFile(items.get(i).getPath()))
                        contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.getContentUri("external"),
                                mediaId);
                    else
                        contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.getContentUri("external"),
                                mediaId);
                    if (contentUri != null) {
                        selectedUris.add(contentUri);
                    }
                }
                if (MediaStoreHelper.isVideoFile(items.get(i).getPath()))
                    deletedVideoCount++;
                else
                    deletedPhotoCount++;
                // Stores the index mapped by toMediaIndex rather than the raw row i; these values
                // go to the dialog, to onFilesDeleted and on to the selection listener.
                indices.add(adapter.toMediaIndex(i));
            }
        }

        // Copies the counters into final locals so the anonymous callback below can capture them;
        // the loop variables are reassigned and cannot be.
        final int deletedImagesCount = deletedPhotoCount, deletedVideosCount = deletedVideoCount;

        deleteDialog.setDeleteCallback(new DeleteDialog.DeleteCallback() {
            @Override
            public void onDeleteComplete() {
                onFilesDeleted(indices, deletedImagesCount, deletedVideosCount);
            }
        });
        deleteDialog.deleteFiles(selectedPaths, selectedUris, indices, deletedPhotoCount, deletedVideoCount);
    }

    /**
     * Runs the first load, started from setupViews. It uses executeOnExecutor with the thread
     * pool, so it does not queue behind other AsyncTasks. onPreExecute runs synchronously when the
     * task starts, which is why swipeRefreshLayout must already be set.
     */
    private void loadItems() {
        new AsyncTask<Void, Integer, ArrayList>() {
            @Override
            protected ArrayList doInBackground(Void... voids) {
                ArrayList list = new ArrayList<>();
                list.addAll(mediaRepository.loadBucketMedia("", true));
                return list;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                swipeRefreshLayout.setRefreshing(true);
                System.out.println(">>>>> time 00:::" + System.currentTimeMillis());
            }


            @Override
            protected void onPostExecute(ArrayList loadedMedia) {
                super.onPostExecute(loadedMedia);
                // The media counts are read after the background query, so they reflect the load
                // that just finished.
                mainActivity.updateMediaCounts(mediaRepository.getPhotoCount(), mediaRepository.getVideoCount(), mediaRepository.getAlbumCount(), true);
                ArrayList results = new ArrayList<>(loadedMedia);
                // Headers are inserted into a copy, and `items` now points at the new list.
                items = mediaRepository.addDateHeaders(results);
                updateAdapterList(items);
                swipeRefreshLayout.setRefreshing(false);
                System.out.println(">>>>> time 22:::" + System.currentTimeMillis());
                // The activity gets the loaded list without header rows.
                mainActivity.onMediaListLoaded(loadedMedia);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The order matters here. removeSelectedItems finds rows by their selected flag, so it must
     * run before clearSelection, or nothing would be removed. removeSectionHeaders runs after it,
     * so it can see headers left with no media under them.
     */
    private void onFilesDeleted(ArrayList actualPositions, int deletedImagesCount, int deletedVideosCount) {
        if (selectionListener != null) {
            selectionListener.onItemsRemoved(actualPositions);
        }
        removeSelectedItems();
        if (AppController.isDateHeaderEnabled())
            removeSectionHeaders();
        // The repository is not reloaded here, so the counts are its last loaded totals minus what
        // was deleted. For example, 120 photos and 15 videos, minus 2 and 1, gives 118 and 14.
        mainActivity.updateMediaCounts(mediaRepository.getPhotoCount() - deletedImagesCount, mediaRepository.getVideoCount() - deletedVideosCount, mediaRepository.getAlbumCount(), true);
        clearSelection();
        Toast.makeText(getActivity(), "Files are deleted successfully.", Toast.LENGTH_LONG).show();
        session.onAction(3);
    }

    /**
     * Ends selection mode: it unselects every row, zeroes the adapter's count and size, redraws
     * everything and tells the listener that select-all is off. It is used after delete, copy/move
     * and reload, and by the activity.
     */
    private void clearSelection() {
        adapter.selectionMode = false;
        allSelected = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        adapter.selectedSize = 0;
        adapter.selectedCount = 0;
        adapter.notifyDataSetChanged();
        if (selectionListener != null)
            selectionListener.onSelectAllChanged(false);
    }

    /**
     * The setup order matters. context and mainActivity come first. swipeRefreshLayout is found
     * before setupViews, because setupViews starts loadItems, and its onPreExecute uses the
     * layout. The fast scroller is set up last, because it reads the adapter and items.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflaterView = layoutInflater.inflate(R.layout.images_fragment, null);
        context = getContext();
        mainActivity = ((GalleryMainActivity) getActivity());
        deleteDialog = new DeleteDialog(getActivity());
        session = AppSession.getInstance(mainActivity);
        // Registers this fragment's action listener with the activity through a static setter, so
        // later views replace earlier ones.
        GalleryMainActivity.setSelectionActionListener(actionModeListener);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please wait...");
        recyclerView = inflaterView.findViewById(R.id.recyclerview_images);
        swipeRefreshLayout = inflaterView.findViewById(R.id.imageRefreshSwipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadItems();
            }
        });
        setupViews();
        setupHandler();
        if (AppController.isFastScrollerEnabled())
            setupFastScroller();
        setHasOptionsMenu(true);
        return inflaterView;
    }

    /**
     * items starts as an empty list because the span lookup built in setupGridLayout reads it.
     * mediaRepository must exist before loadItems, whose background step queries it.
     */
    private void setupViews() {
        items = new ArrayList<>();
        setupGridLayout();
        adapter = new MediaGridAdapter(this, getContext());
        mediaRepository = new MediaStoreHelper(getContext());

        loadItems();
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(selectionModeListener);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        MediaPreviewPager.setActionListener(mediaListener);
    }

    /**
     * The adapter calls this when selection mode changes; the toolbar title is set whatever the
     * flag's value.
     */
    MediaGridAdapter.SelectionModeListener selectionModeListener = isSelectionMode -> {
        updateSelectionTitle(isSelectionMode);
    };

    private void updateSelectionTitle(boolean isSelection) {
        mainActivity.setToolbarTitle("Image Selection");
    }

    /**
     * The Handler is built in onCreateView on the main thread, so messages are handled there.
     * Returning false lets the Handler's own handleMessage run as well. For 1111, msg.obj must be
     * a Bundle holding actualPositions and both delete counts.
     */
    private void setupHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1001: reload the media list, 1111: deletion finished with its result in a Bundle
                if (msg.what == 1001) {
                    // reloadItems has no onPreExecute, so the spinner is turned on here before the
                    // reload.
                    swipeRefreshLayout.setRefreshing(true);
                    reloadItems();
                } else if (msg.what == 1111) {
                    Bundle bundle = (Bundle) msg.obj;
                    ArrayList<Integer> actualPositions = bundle.getIntegerArrayList("actualPositions");
                    int deletedImages = bundle.getInt("deletedImagesCount");
                    int deletedVideos = bundle.getInt("deletedVideosCount");
                    onFilesDeleted(actualPositions, deletedImages, deletedVideos);
                }
                return false;
            }
        });
    }

    public static void setSelectionListener(SelectionListener selectionListener) {
        ImagesFragment.selectionListener = selectionListener;
    }

    public static void setProgressListener(ProgressListener progressListener) {
        ImagesFragment.progressListener = progressListener;
    }

    /**
     * The activity calls these for toolbar and action-mode commands on the current selection.
     */
    public GalleryMainActivity.SelectionActionListener actionModeListener = new GalleryMainActivity.SelectionActionListener() {
        @Override
        public void onClearSelection() {//on selection cleared
            clearSelection();
        }

        @Override
        public void onToggleSelectAll() {//on all select deselect
            adapter.selectedSize = 0;
            adapter.selectedCount = 0;
            allSelected = !allSelected;
            for (int i = 0; i < items.size(); i++) {
                // Date headers are rows, not media: never selected nor counted.
                if (items.get(i).isHeader())
                    continue;
                items.get(i).setSelected(allSelected);
                if (allSelected)
                    adapter.selectedSize += items.get(i).getSize();
                adapter.selectedCount++;
            }
            // Deselecting all also leaves selection mode.
            if (!allSelected) {
                adapter.selectionMode = false;
                selectionListener.onSelectAllChanged(false);
            }
            adapter.notifyDataSetChanged();
            if (selectionListener != null)
                selectionListener.onSelectionSummary(MediaStoreHelper.formatFileSize(adapter.selectedSize), adapter.selectedCount);
        }

        @Override
        public void onPrepareMenu(Menu menu) {
            MenuItem item = menu.findItem(R.id.selectAll);
            if (allSelected)
                item.setTitle("Deselect All");
            else
                item.setTitle("Select All");
        }

        @Override
        public void onDeleteSelected() {
            deleteSelectedItems();
        }

        @Override
        public void onShareSelected() {
            try {
                shareSelectedItems();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to share items due to some problem occurred.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onViewModeChanged(boolean redrawOnly) {
            if (!redrawOnly) {
                setupGridLayout();
                reloadItems();
            } else
                adapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestWriteAccess() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> selectedUris = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected() && (items.get(i).getPath() != null && items.get(i).getPath().length() != 0)) {
                        Uri contentUri;

                        long mediaId = MediaFiles.getMediaIdByPath(items.get(i).getPath(), context);
                        if (MediaStoreHelper.isVideoFile(items.get(i).getPath()))
                            contentUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.getContentUri("external"),
                                    mediaId);
                        else
                            contentUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.getContentUri("external"),
                                    mediaId);
                        items.get(i).setUri(contentUri);
                        items.get(i).setMediaId(mediaId);
                        selectedUris.add(contentUri);
                    }
                }
                IntentSender intentSender = MediaFiles.createWriteRequest(getActivity(), selectedUris);
                try {
                    getActivity().startIntentSenderForResult(intentSender, 1112, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onCopySelected() {
            showAlbumPicker(false);
        }

        @Override
        public void onMoveSelected() {
            showAlbumPicker(true);
        }

        @Override
        public void onMediaAdded(MediaItem item) {
            if (AppController.getSortOrder().equalsIgnoreCase("asc")) {
                if (AppController.isDateHeaderEnabled()) {
                    items.add(items.size(), item);
                } else {
                    items.add(item);
                }
            } else {
                if (AppController.isDateHeaderEnabled())
                    items.add(1, item);
                else
                    items.add(0, item);
            }

            adapter.notifyDataSetChanged();

        }
    };

    private void shareSelectedItems() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");

        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (MediaItem model : items) {
            if (model.isSelected()) {
                File file = new File(model.getPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    imageUris.add(FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".provider", file
                    ));
                else
                    imageUris.add(Uri.fromFile(file));
            }
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(shareIntent);
    }

    /**
     * FileMover's listener calls this for each progress update. It logs the update and forwards it
     * to progressListener. On completion, it shows progressDialog, blocks the calling thread for
     * one second, clears the selection and reloads; reloadItems's onPostExecute then dismisses
     * progressDialog.
     */
    private void onCopyProgress(CopyProgressDialog copyProgressDialog, File sourcePath, File targetedPath,
                                int totalFiles, int completedFiles, long totalBytes, long totalBytesCopied,
                                boolean isMoving, boolean completed, boolean hasError) {
        Log.d("ImagesFragment", "Progress: CurrentFile : " + sourcePath + "\n" +
                " Targeted : " + targetedPath + "\n Progress : " + completedFiles + "/" + totalFiles +
                "\n Move : " + isMoving + "\n Completed : " + completed);

        if (progressListener != null) {
            progressListener.onFileProgress(sourcePath, targetedPath, totalFiles, completedFiles, totalBytes, totalBytesCopied, isMoving, completed);
        }

        if (completed) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            clearSelection();
            reloadItems();
            session.onAction(3);
        }

        // After a failed copy the copy dialog is closed here.
        if (hasError)
            copyProgressDialog.dismissIfShowing();
    }

    private void showAlbumPicker(boolean isMove) {
        // Collects every selected row and does nothing when there are none. The album dialog is
        // passed to moveToAlbum so it can read the chosen album and dismiss the dialog.
        ArrayList selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedItems.add(items.get(i));
            }
        }
        if (selectedItems.size() > 0) {
            AlbumDialog dialog = new AlbumDialog(getActivity(), isMove);
            dialog.setSelectionListener(position -> {
                moveToAlbum(dialog, isMove, selectedItems, position);
            });
            dialog.show();
        }
    }

    /**
     * For moves on Android 11 and later, the album path must contain the external storage root
     * joined with one of MediaFiles.directories. Otherwise an alert is shown and the album dialog
     * stays open. For example, with root /storage/emulated/0 and an entry Pictures,
     * /storage/emulated/0/Pictures/Trip passes. Copies skip this check.
     */
    private void moveToAlbum(AlbumDialog dialog, boolean isMove, ArrayList selectedItems, int position) {
        File albumPath = new File(((Album) dialog.albums.get(position)).getPath());
        boolean validPath = false;
        if (isMove && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (int i = 0; i < MediaFiles.directories.length; i++) {
                String path = Environment.getExternalStorageDirectory() + "/" + MediaFiles.directories[i];
                if (albumPath.getPath().contains(path)) {
                    validPath = true;
                    break;
                }
            }
            if (!validPath) {
                DialogUtils.showMessageDialog(mainActivity, "Alert", "Unable to use this folder to move files.", false);
                return;
            }
        }

        Log.d("ImagesFragment", "onAlbumClick: " + albumPath.getPath() + " - " + ((Album) dialog.albums.get(position)).getName());

        StorageAccessHelper helper = new StorageAccessHelper(context);
        // Both the access check and FileMover use the album path's parent. A value of 2 shows a
        // permission toast, 1 or 0 starts the operation, and any other value does nothing.
        int access = helper.checkAccess(new File(albumPath.getParent()), context);
        if (access == 2) {
            Toast.makeText(context, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
        } else if (access == 1 || access == 0) {
            CopyProgressDialog copyProgressDialog = new CopyProgressDialog(getActivity(), "Copying");
            new FileMover(getActivity(), albumPath.getParent(), selectedItems, isMove).setListener((sourcePath, targetedPath, totalFiles, completedFiles, totalBytes, totalBytesCopied, isMoving, completed, hasError) -> {
                onCopyProgress(copyProgressDialog, sourcePath, targetedPath, totalFiles, completedFiles, totalBytes, totalBytesCopied, isMoving, completed, hasError);
            });
            // The progress dialog is shown and the album dialog closed only once the mover and its
            // listener are set up.
            copyProgressDialog.show();
            dialog.dismiss();
        }
    }

    /**
     * Reloads after swipe-to-refresh, a 1001 message, a view-mode change or a finished copy/move.
     * Unlike loadItems, it refills the existing list in place, clears the selection (the new items
     * are unselected), refreshes the counts and dismisses progressDialog if it is showing.
     */
    private void reloadItems() {
        new AsyncTask<Void, Integer, ArrayList>() {
            @Override
            protected ArrayList doInBackground(Void... voids) {
                return mediaRepository.loadBucketMedia("", true);
            }

            @Override
            protected void onPostExecute(ArrayList loadedMedia) {
                super.onPostExecute(loadedMedia);
                // The listener receives the list without header rows.
                if (selectionListener != null) {
                    selectionListener.onItemsLoaded(loadedMedia);
                }
                items.clear();
                AppHandlers.reloadHandler.sendEmptyMessage(1001);
                items.addAll(mediaRepository.addDateHeaders(loadedMedia));
                updateAdapterList(items);
                // the new list holds no selection: the selection bar goes too
                clearSelection();
                swipeRefreshLayout.setRefreshing(false);
                mainActivity.updateMediaCounts(mediaRepository.getPhotoCount(), mediaRepository.getVideoCount(), mediaRepository.getAlbumCount(), true);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Walks backwards so each removal only shifts rows already visited. For example, with rows 2
     * and 4 selected, 4 is removed before 2; going forwards, removing 2 would move old row 4 to 3,
     * and the loop would have passed it. Each notifyItemRemoved(i) therefore matches the adapter
     * position at that moment.
     */
    private void removeSelectedItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelected()) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }

    // Removes date headers that no longer have any items below them
    private void removeSectionHeaders() {
        // lastIndex holds the index of the nearest header below i, or the list size. A header is
        // empty when the next header, or the end, is directly at i + 1. For example, [H0, a, H2,
        // H3, b] loses only H2, giving [H0, a, H3, b]. After a removal, setting lastIndex to i
        // still points at the row that moved into i.
        int lastIndex = items.size();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isHeader()) {
                if (lastIndex == i + 1) {
                    items.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                lastIndex = i;
            }
        }
    }

    /**
     * The span lookup gives the scroller row heights and spans, so it can map a position to a
     * scroll offset; positions past the end of items count as one column. Bubble text shows the
     * section title when headers are on and the title is non-empty, and the item's formatted date
     * otherwise. State 0 and the RecyclerView idle state both trigger collectGarbage.
     */
    private void setupFastScroller() {
        GridSpanLookup gridSpanLookup = new GridSpanLookup(recyclerView) {
            @Override
            public int getItemHeight(int position) {
                return adapter.getItemHeight(position);
            }

            @Override
            public int getSpanCount() {
                return AppController.getMediaGridSize();
            }

            @Override
            public int getSpanSize(int position) {
                if (position < items.size()) {
                    return adapter.getSpanSize(position);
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
                if (items.get(position).getSectionTitle() != null && items.get(position).getSectionTitle().length() > 0 && AppController.isDateHeaderEnabled())
                    return items.get(position).getSectionTitle();
                else return MediaFiles.formatDefaultDate(items.get(position).getDate());
            }
        };

        FastScroller fastScroller = new FastScroller(fastScrollAdapter);
        fastScroller.setScrollStateListener(new FastScroller.ScrollStateListener() {
            @Override
            public void onFractionChanged(float fraction) {
            }

            @Override
            public void onStateChanged(int state) {
                Log.d("ImagesFragment", "onStateChange state=" + state);
                if (state == 0) {
                    collectGarbage();
                }

            }
        });
        fastScrollAdapter.setSpanLookup(gridSpanLookup);
        fastScroller.attachTo(recyclerView);
        fastScroller.update();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Collection runs only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collectGarbage();
                }
            }
        });
        fastScroller.update();
    }

    /**
     * Requests finalization and garbage collection; these calls are only hints to the runtime.
     */
    public void collectGarbage() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Header rows span the whole grid width, so each one sits on its own line, while media rows
     * take one column. For example, with grid size 4, a header spans 4. On the first call from
     * setupViews, the adapter is still null, so no redraw is requested.
     */
    private void setupGridLayout() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), AppController.getMediaGridSize());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < items.size() && items.get(position).isHeader()) {
                    return AppController.getMediaGridSize();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stores the context before onCreateView runs.
        super.onAttach(context);
        this.context = context;
        setUserVisibleHint(false);
    }

    public void updateAdapterList(ArrayList items) {
        // Checks, before the list is swapped, whether the current last row has a bound view
        // holder; if it does, any running scroll is stopped before setItems.
        boolean lastItemShown = recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null;
        if (lastItemShown) {
            recyclerView.stopScroll();
        }
        adapter.setItems(items);
    }

    @Override
    public void notifyItemSelected(int position, boolean isSelected) {
        if (selectionListener != null)
            selectionListener.onItemSelectionChanged(MediaStoreHelper.formatFileSize(adapter.selectedSize), adapter.selectedCount, position, isSelected, adapter.selectionMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from another screen that used the preview (an album): the listener is this list's again.
        MediaPreviewPager.setActionListener(mediaListener);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        MediaPreviewPager.setActionListener(mediaListener);
    }

    /**
     * The preview reports positions as media indices; toAdapterPosition converts them to rows in
     * items, and -1 means no matching row, so the event is ignored.
     */
    MediaPreviewPager.ActionListener mediaListener = new MediaPreviewPager.ActionListener() {
        @Override
        public void onFileRenamed(int position, File newFile) {
            int newPosition = adapter.toAdapterPosition(position);
            if (newPosition != -1) {
                items.get(newPosition).setPath(newFile.getPath());
                items.get(newPosition).setName(newFile.getName() != null ? newFile.getName() : "");
            }
        }

        @Override
        public void onFileDeleted(int position) {
            int newPosition = adapter.toAdapterPosition(position);
            if (newPosition != -1) {
                items.get(newPosition).setSelected(true);
                deleteSelectedItems();
            }

        }
    };

}
