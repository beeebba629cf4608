/*
 * Shows the media of one bucket, named by the bucketId intent extra, in a grid that can carry date
 * header rows, with a preview pager and a selection bar for share, delete, copy, move and select
 * all. loadImages fills two lists on the UI thread: allItems holds only media, and items is what
 * the grid shows, with or without headers. It then builds the layout manager, a new adapter and
 * the fast scroller. Pull-to-refresh goes through refreshImages, loadImagesInBackground and
 * AlbumRefreshTask, and keeps the existing adapter. Selection lives in each item's selected flag
 * and in the adapter's selectedSize, selectedCount and selectionMode fields. After a copy, move or
 * delete ends, the selection is reset, message 1001 goes to ImagesFragment.handler and
 * AppHandlers.reloadHandler, and the album reloads.
 */
package com.evnolor;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AppSession;
import app.dialog.AlbumDialog;
import app.dialog.CopyProgressDialog;
import app.dialog.DeleteDialog;
import app.fastscroll.FastScroller;
import app.fastscroll2.FastScrollAdapter;
import app.fastscroll2.GridSpanLookup;
import app.fileops.FileMover;
import app.fileops.StorageAccessHelper;
import app.gallery.MediaGridAdapter;
import app.status.ui.AppHandlers;
import app.status.ui.ImagesFragment;
import preview.MediaPreviewPager;

import com.evnolor.utils.AppController;
import com.evnolor.utils.BackgroundTask;
import com.evnolor.utils.DialogUtils;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;
import com.evnolor.utils.StatusBarUtils;
import com.bumptech.glide.Glide;

import model.Album;
import model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumImagesActivity extends AppCompatActivity implements MediaGridAdapter.ItemSelectionListener {
    /**
     * Matched in onActivityResult, where a RESULT_OK reply must carry the saved image's location
     * in the "path" extra.
     */
    private final int imageRequestCode = 273;
    MediaGridAdapter adapter;
    private MediaPreviewPager previewPager;
    private boolean allSelected;
    /**
     * Replaced in onCreate from the intent; every load queries the media store by this value.
     */
    private String bucketId = "";
    TextView selectionText;
    TextView itemCounts;
    /**
     * items is the list the adapter shows and may contain header rows, while allItems holds only
     * media, so counts, the toolbar image and preview positions use allItems. Both stay null until
     * the first load posts them.
     */
    ArrayList<MediaItem> items;
    ArrayList<MediaItem> allItems;
    ImageView toolbarImage;
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private LinearLayout operationLayout;
    private ImageView closeAction;
    private ImageView moreButton;
    public TextView selectedSizeText;
    public TextView selectedCountText;
    private MediaStoreHelper mediaStoreHelper;
    private ImageView deleteButton;
    private ImageView shareButton;


    /**
     * bindViews attaches this listener to the delete and share buttons only, so it is matched by
     * view identity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == deleteButton) {
                confirmDelete();
            } else if (v == shareButton) {
                shareSelected();
            }
        }
    };

    /**
     * Whatever the value of active, this calls initSelectionBar, which makes the bar visible and
     * binds its close and more buttons again.
     */
    MediaGridAdapter.SelectionModeListener selectionListener = new MediaGridAdapter.SelectionModeListener() {
        @Override
        public void onSelectionModeChanged(boolean active) {
            initSelectionBar("Image Selection");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);

        AppSession.getInstance(this).showInterstitialRandomly(3);

        // The launching intent must carry extras. Intent.getExtras returns null when there are
        // none, and this line would then throw.
        bucketId = getIntent().getExtras().getString("bucketId");
        selectionText = findViewById(R.id.txtSelection);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("Album Photos");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must come before loadImages, which uses refreshLayout, recyclerView and itemCounts
        // straight away.
        bindViews();
        loadImages();

        // Initialize MediaPreviewPager
        previewPager = new MediaPreviewPager(this, false, false);
        // Apply status bar padding to the preview toolbar
        StatusBarUtils.applyStatusBarPadding(previewPager.toolbar, true);

        // The slideshow runs only when isSlideShow is present and true. It starts at index 0 of
        // items, the list that may include headers, not of allItems.
        if (getIntent().getExtras().containsKey("isSlideShow")) {
            if (getIntent().getExtras().getBoolean("isSlideShow")) {
                if (items != null && items.size() > 0) {
                    previewPager.setImages(items, 0);
                    previewPager.showAndStartSlideShow();
                }
            }
        }
    }

    private void loadImages() {
        // Created on every load. refreshImages and onActivityResult reuse this instance, so
        // neither works before the first loadImages.
        mediaStoreHelper = new MediaStoreHelper(this);

        // The spinner stays on until updateUi switches it off on the main thread.
        refreshLayout.setRefreshing(true);

        BackgroundTask.execute(new BackgroundTask.BackgroundWork() {
            @Override
            public ArrayList doInBackground() {
                ArrayList<MediaItem> loaded = mediaStoreHelper.loadBucketMedia(bucketId, false);
                ArrayList<MediaItem> shown;
                if (AppController.isDateHeaderEnabled()) {
                    // Headers are added to a copy, so loaded stays header-free and can become
                    // allItems. With 10 images over 3 days, allItems has 10 entries and items has
                    // 13.
                    shown = mediaStoreHelper.addDateHeaders(new ArrayList<>(loaded));
                } else {
                    shown = loaded;
                }
                // The lists change on the UI thread, which lays the grid out from them; this runs
                // before onResult.
                runOnUiThread(() -> {
                    allItems = loaded;
                    items = shown;
                });
                return shown;
            }

            @Override
            public void onResult(Object result) {
                updateUi((ArrayList<MediaItem>) result);
            }

            public void updateUi(ArrayList<MediaItem> list) {
                // A new GridLayoutManager is built on every load. Its span lookup reads items,
                // which the runOnUiThread block above has already set.
                setupGridLayout();

                // The count comes from allItems, so header rows are not counted: 10 images under 3
                // headers show "10 Items".
                itemCounts.setText(allItems.size() + " Items");

                // A fresh adapter on each full load. Taps and selection changes come back through
                // notifyItemSelected.
                adapter = new MediaGridAdapter(AlbumImagesActivity.this::notifyItemSelected, AlbumImagesActivity.this);

                if (items != null && items.size() > 0) {
                    if (!AlbumImagesActivity.this.isFinishing()) {
                        if (allItems.size() > 0) {
                            // The first media item, not the first row, gives the toolbar image and
                            // title, so a leading header row is never loaded as an image.
                            Glide.with(AlbumImagesActivity.this).load(allItems.get(0).getPath()).into(toolbarImage);
                            selectionText.setText(allItems.get(0).title);
                        }
                    }
                }

                adapter.setItems(items);
                recyclerView.setAdapter(adapter);
                // The selection listener is set after setAdapter. A selection-mode change reaches
                // initSelectionBar only through this listener.
                adapter.setSelectionListener(selectionListener);

                // With the setting off, setupFastScroller is skipped and any scroll listeners from
                // an earlier setup stay on recyclerView.
                if (AppController.isFastScrollerEnabled()) setupFastScroller();

                refreshLayout.setRefreshing(false);
            }
        });
    }


    private void bindViews() {
        itemCounts = findViewById(R.id.txtItemCounts);
        toolbarImage = findViewById(R.id.imgToolbar);

        recyclerView = findViewById(R.id.recyclerview_images);
        refreshLayout = findViewById(R.id.refreshLayout);

        operationLayout = findViewById(R.id.operationLayout);
        closeAction = findViewById(R.id.close_action);
        moreButton = findViewById(R.id.btn_more);
        deleteButton = findViewById(R.id.btn_delete);
        shareButton = findViewById(R.id.btn_share);

        selectedSizeText = findViewById(R.id.txt_select_img_size);
        selectedCountText = findViewById(R.id.txt_select_img_count);

        // The close and more buttons get their listeners later, in initSelectionBar, when the bar
        // is first shown.
        deleteButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshImages();
            }
        });
    }

    /**
     * Runs on the executor thread and loads the lists; they are set on the main-thread handler,
     * which the grid is laid out on, and all view updates go through AlbumRefreshTask posted
     * after them. It needs the mediaStoreHelper set by an earlier loadImages.
     */
    private void loadImagesInBackground(Handler handler) {
        // Runs off the main thread, so it builds local lists and leaves the fields alone. The
        // handler below publishes them.
        ArrayList<MediaItem> loaded = mediaStoreHelper.loadBucketMedia(bucketId, false);
        ArrayList<MediaItem> shown;

        if (AppController.isDateHeaderEnabled()) {
            shown = mediaStoreHelper.addDateHeaders(new ArrayList<>(loaded));
        } else {
            shown = loaded;
        }

        handler.post(() -> {
            allItems = loaded;
            items = shown;
        });
        // Posted after the list swap on the same handler, so AlbumRefreshTask runs after the new
        // lists are in place.
        handler.post(new AlbumRefreshTask(this));
    }

    /**
     * The FileMover listener calls this for each progress step. Each step is forwarded to
     * ImagesFragment.progressListener when that static field is set. On the completed step the
     * selection is cleared and both reload handlers get message 1001. Only a move reloads this
     * album; a copy ends with the selection reset and no reload.
     */
    private void onFileProgress(boolean isMove, File src, File dest, int fileCount, int index, long totalBytes, long copiedBytes, boolean moved, boolean completed, boolean hasError) {
        Log.d("", "Progress: CurrentFile : " + src +
                "\n Targeted : " + dest +
                "\n Progress : " + index + "/" + fileCount +
                "\n Move : " + moved +
                "\n Completed : " + completed);

        if (ImagesFragment.progressListener != null) {
            ImagesFragment.progressListener.onFileProgress(src, dest, fileCount, index, totalBytes, copiedBytes, moved, completed);
        }

        if (completed) {
            resetSelection();
            ImagesFragment.handler.sendEmptyMessage(1001);
            AppHandlers.reloadHandler.sendEmptyMessage(1001);

            if (isMove) loadImages();
        }
    }


    private void onAlbumClick(AlbumDialog dialog, boolean isMove, ArrayList<MediaItem> mediaItems, int position) {
        // The chosen album's path is wrapped in a File. Its parent folder is what gets the access
        // check and becomes the FileMover's target.
        File destination = new File(((Album) dialog.albums.get(position)).getPath());
        Log.d("", "onAlbumClick: " + destination.getParent() + " - " + ((Album) dialog.albums.get(position)).getName());

        boolean isValidTarget = false;

        // On API 30 and up a move is allowed only when the destination path contains the external
        // storage root joined with one of MediaFiles.directories. With a root of
        // /storage/emulated/0 and an entry Pictures, any destination whose path contains
        // /storage/emulated/0/Pictures passes, including subfolders. A copy skips this test.
        if (isMove && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (int p = 0; p < MediaFiles.directories.length; p++) {
                String value = Environment.getExternalStorageDirectory() + "/" + MediaFiles.directories[p];
                if (destination.getPath().contains(value)) {
                    isValidTarget = true;
                    break;
                }
            }

            if (!isValidTarget) {
                DialogUtils.showMessageDialog(AlbumImagesActivity.this, "Alert",
                        "Unable to use this folder to move files.", false);
                // Returns with the album dialog still open, so the user can pick another album.
                return;
            }
        }

        StorageAccessHelper accessHelper = new StorageAccessHelper(this);
        final int result = accessHelper.checkAccess(new File(destination.getParent()), AlbumImagesActivity.this);

        // Result 2 only shows a toast, and 0 or 1 starts the operation. Any other value does
        // nothing, and in both of those cases the album dialog stays open.
        if (result == 2) {
            Toast.makeText(AlbumImagesActivity.this, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
        } else if (result == 1 || result == 0) {
            CopyProgressDialog progressDialog = new CopyProgressDialog(this, "Copying");

            // The target directory is the parent of the album path, the same folder that
            // checkAccess was given. The items list is the one copyOrMoveSelected captured.
            FileMover fileMover = new FileMover(this, destination.getParent(),
                    mediaItems, isMove);
            fileMover.setListener((src, dest, fileCount, index, totalBytes, copiedBytes, moved, completed, hasError) ->
                    onFileProgress(isMove, src, dest, fileCount, index, totalBytes, copiedBytes, moved, completed, hasError));
            progressDialog.show();
            // The album dialog closes only on this path, after the progress dialog is shown.
            dialog.dismiss();
        }
    }

    /**
     * Each pull-to-refresh creates a new single-thread executor, whose thread ends after its one
     * task. The handler is bound to the main looper, so AlbumRefreshTask runs on the UI thread.
     * loadImages must have run first to create mediaStoreHelper and adapter.
     */
    private void refreshImages() {
        refreshLayout.setRefreshing(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            loadImagesInBackground(handler);
        });
        executor.shutdown();
    }

    /**
     * GridSpanLookup repeats the grid's row layout so the scroller can turn pixel heights and
     * spans into scroll positions. Both take the column count from AppController.getMediaGridSize.
     */
    private void setupFastScroller() {

        GridSpanLookup spanLookup = new GridSpanLookup(recyclerView) {
            @Override
            public int getItemHeight(int adapterPosition) {
                return adapter.getItemHeight(adapterPosition);
            }

            @Override
            public int getSpanCount() {
                return AppController.getMediaGridSize();
            }

            @Override
            public int getSpanSize(int position) {
                // Positions at or past items.size() count as one column, so a position beyond the
                // list does not call into the adapter.
                if (position < items.size()) {
                    return adapter.getSpanSize(position);
                } else {
                    return 1;
                }
            }

        };
        FastScrollAdapter fastAdapter = new FastScrollAdapter() {

            @Override
            public boolean isFastScrollEnabled() {
                // The scroller and its bubble both follow the same fast-scroller setting.
                return AppController.isFastScrollerEnabled();
            }

            @Override
            public boolean isBubbleEnabled() {
                return AppController.isFastScrollerEnabled();
            }

            // The bubble shows the row's date label only when date headers are on and the label is
            // non-empty; otherwise it shows the formatted date. position must be below
            // items.size().
            @Override
            public String getBubbleText(int position) {
                if (items.get(position).getLabel() != null && items.get(position).getLabel().length() > 0
                        && AppController.isDateHeaderEnabled())
                    return items.get(position).getLabel();
                else
                    return MediaFiles.formatDefaultDate(items.get(position).getDate());
            }

        };

        FastScroller fastScroller = new FastScroller(fastAdapter);

        fastScroller.setScrollStateListener(new FastScroller.ScrollStateListener() {
            @Override
            public void onStateChanged(int newState) {
                Log.d("AlbumImagesActivity", "onStateChange state=" + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling settles to idle, forceGc is called. The RecyclerView
                    // listener added below does the same.
                    forceGc();
                }
            }

            @Override
            public void onFractionChanged(float fraction) {

            }
        });

        fastAdapter.setSpanLookup(spanLookup);
        // A reload sets the scroller up again: the listeners of the last one go first.
        recyclerView.clearOnScrollListeners();
        fastScroller.attachTo(recyclerView);
        fastScroller.update();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    forceGc();
                }
            }
        });

        fastScroller.update();
    }

    private void setupGridLayout() {
        // The column count is read once here. A changed grid-size setting takes effect on the next
        // full loadImages.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, AppController.getMediaGridSize());

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < items.size()) {
                    // A header row spans the full width, so it always starts a new row. With 3
                    // columns, a header takes 3 spans and each image takes 1.
                    if (items.get(position).isHeader()) return AppController.getMediaGridSize();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        try {
            // On the first load adapter is still null. On later loads the old adapter redraws for
            // the new layout manager just before updateUi replaces it.
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareSelected() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();

        for (MediaItem item : items) {
            if (item.isSelected()) {
                File file = new File(item.getPath());
                // From API 24 on, files are shared as content URIs from this app's FileProvider,
                // with authority package name plus ".provider". Older versions use file URIs.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : Uri.fromFile(file);
                files.add(uri);
            }
        }

        // The grant flags let the receiving app open the content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }

    private void copyOrMoveSelected(boolean isMove) {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        // The selected items are gathered into a new list. The album listener captures that list,
        // so later selection changes do not alter what gets copied or moved.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                mediaItems.add(items.get(i));
        }

        // With nothing selected, no dialog opens.
        if (mediaItems.size() > 0) {
            AlbumDialog albumDialog = new AlbumDialog(this, isMove);
            albumDialog.setSelectionListener((position) -> {
                onAlbumClick(albumDialog, isMove, mediaItems, position);
            });
            albumDialog.show();
        }
    }

    private void showActionMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(AlbumImagesActivity.this, view);
        popupMenu.inflate(R.menu.cab_menu);
        Menu menu = popupMenu.getMenu();
        // The menu title shows the action the next tap takes, based on allSelected.
        if (allSelected) {
            menu.findItem(R.id.selectAll).setTitle("Deselect All");
        } else
            menu.findItem(R.id.selectAll).setTitle("Select All");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy: {
                        copyOrMoveSelected(false);
                        break;
                    }
                    case R.id.move: {
                        copyOrMoveSelected(true);
                        break;
                    }
                    case R.id.selectAll: {
                        // Totals are recomputed from zero. Size adds each media item's size, and
                        // the count is set to allItems.size(), because headers are skipped.
                        adapter.selectedSize = 0;
                        adapter.selectedCount = 0;
                        allSelected = !allSelected;
                        // Header rows are not media: they are never selected or counted.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isHeader()) continue;
                            items.get(i).setSelected(allSelected);
                            if (allSelected) adapter.selectedSize += items.get(i).getSize();
                        }
                        // With 13 rows (3 headers, 10 images), selecting all gives a count of 10
                        // and a size equal to the sum of the 10 image sizes.
                        adapter.selectedCount = allSelected ? allItems.size() : 0;

                        // Deselecting everything also leaves selection mode and hides the bar.
                        // Selecting all keeps the bar as it was.
                        if (!allSelected) {
                            adapter.selectionMode = false;
                            operationLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        selectedSizeText.setText(MediaStoreHelper.formatFileSize(adapter.selectedSize));
                        selectedCountText.setText(adapter.selectedCount + " item(s)");
                        break;
                    }
                    default:
                        // Returning false hands menu ids this switch does not handle back to
                        // PopupMenu.
                        return false;
                }
                return true;
            }

        });
        popupMenu.show();
    }

    /**
     * Builds parallel lists for DeleteDialog. Rows with a null or empty path are skipped, so
     * paths, URIs and indexes stay aligned. Content URIs are added only on API 30 and up; the
     * video or image collection is chosen by the file name. Below API 30 the URI list is empty.
     */
    private void confirmDelete() {

        ArrayList<String> selectedPaths = new ArrayList<>();
        ArrayList<Uri> contentUris = new ArrayList<>();
        ArrayList<Integer> selectedIndexes = new ArrayList<>();
        int selImages = 0;
        int selVideos = 0;

        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isSelected() || items.get(i).getPath() == null || items.get(i).getPath().length() == 0)
                continue;

            selectedPaths.add(items.get(i).getPath());


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The media-store id is looked up by path. The collection is chosen by the same
                // isVideoFile test used for the counts below.
                final long id = MediaFiles.getMediaIdByPath(items.get(i).getPath(), AlbumImagesActivity.this);

                if (MediaStoreHelper.isVideoFile(items.get(i).getPath()))
                    contentUris.add(ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id));
                else
                    contentUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id));
            }


            if (MediaStoreHelper.isVideoFile(items.get(i).getPath()))
                selVideos++;
            else
                selImages++;

            // Track selected index
            selectedIndexes.add(adapter.toMediaIndex(i));
        }

        DeleteDialog deleteDialog = new DeleteDialog(AlbumImagesActivity.this);
        deleteDialog.setCompletionListener(new DeleteDialog.CompletionListener() {
            @Override
            public void onCompleted() {
                onDeleteFinished();
            }
        });
        // The paths, URIs and indexes lists line up entry for entry, and the image and video
        // counts sum to the number of paths.
        deleteDialog.deleteFiles(selectedPaths, contentUris, selectedIndexes, selImages, selVideos);
    }

    /**
     * Called by DeleteDialog's completion listener and by onActivityResult when request 1111
     * returns RESULT_OK. The two reload handlers are null-checked before use, then the album
     * reloads through refreshImages.
     */
    private void onDeleteFinished() {
        resetSelection();

        if (ImagesFragment.handler != null)
            ImagesFragment.handler.sendEmptyMessage(1001);
        if (AppHandlers.reloadHandler != null)
            AppHandlers.reloadHandler.sendEmptyMessage(1001);
        refreshImages();
        Toast.makeText(AlbumImagesActivity.this, "Files are deleted successfully.", Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the flag on every row, headers included, then zeroes the adapter's totals. adapter
     * must already exist, which means the first load has finished.
     */
    private void resetSelection() {
        adapter.selectionMode = false;

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        adapter.selectedSize = 0;
        adapter.selectedCount = 0;
        adapter.notifyDataSetChanged();

        operationLayout.setVisibility(View.GONE);
    }

    /**
     * Called whenever the grid or the fast scroller reports SCROLL_STATE_IDLE.
     */
    public void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited image at "path" is saved into the Pictures directory. The newest image in the
        // media store is then appended to the preview pager only; items and allItems change only
        // on a later reload.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            try {
                // All of this runs inside the try: a null data or missing extra ends up in the
                // catch, which prints the stack trace, and the steps after it are skipped.
                String filePath = data.getExtras().getString("path");
                System.out.println(">>> got image :::" + filePath);

                File photoFile = new File(filePath);
                File dir = new File(MediaFiles.getPicturesDirectory().getPath());
                MediaFiles.saveMediaToGallery(this, 0, photoFile.getPath(), dir.getPath());

                MediaItem item = mediaStoreHelper.getLatestImage();
                previewPager.addItem(item);
                ImagesFragment.handler.sendEmptyMessage(1001);
                AppHandlers.reloadHandler.sendEmptyMessage(1001);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            onDeleteFinished();
        }
    }

    /**
     * Called on every selection-mode change. It sets the close and more listeners again each time,
     * and the new ones replace the old.
     */
    public void initSelectionBar(String selectionTitle) {
        Log.d("", "initCAB: " + selectionTitle);
        operationLayout.setVisibility(View.VISIBLE);

        closeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears all flags and totals and resets allSelected, so the next menu
                // offers "Select All".
                resetSelection();
                operationLayout.setVisibility(View.GONE);
                allSelected = false;
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionMenu(v);
            }
        });
    }

    @Override
    public void notifyItemSelected(int position, boolean selectionChanged) {
        // selectionChanged false is a tap that opens the preview. The preview uses allItems, the
        // header-free list, with the position the adapter gives. selectionChanged true refreshes
        // the totals and shows or hides the bar from the adapter's selection state.
        if (!selectionChanged) {
            if (items != null && items.size() > 0) {
                previewPager.setImages(allItems, position);
                previewPager.showChrome();
            }
        } else {
            // The bar's text comes from the adapter's totals, which the adapter has already
            // updated before this call.
            selectedSizeText.setText(MediaStoreHelper.formatFileSize(adapter.selectedSize));
            selectedCountText.setText(adapter.selectedCount + " item(s)");
            if (adapter.selectionMode)
                operationLayout.setVisibility(View.VISIBLE);
            else
                operationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If slideshow is visible, hide it instead of finishing
        if (previewPager != null && previewPager.isPagerVisible()) {
            // onBackPressed does not call super. Back either hides the visible pager or finishes
            // the activity.
            previewPager.hidePager();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview's listener is static: point it at this album while it is shown.
        MediaPreviewPager.setActionListener(previewListener);
    }

    MediaPreviewPager.ActionListener previewListener = new MediaPreviewPager.ActionListener() {
        @Override
        public void onFileRenamed(int index, File f) {
            // index is the preview's position, which is the position in allItems.
            allItems.get(index).setPath(f.getPath());
            allItems.get(index).setName(f.getName());
        }

        @Override
        public void onFileDeleted(int index) {
            // This preview shows no Delete item.
        }
    };
}
