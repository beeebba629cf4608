/*
 * Shows a directory's entries in a RecyclerView and lets the user move through the file system and
 * pick files. Tapping a directory row lists its children, swaps the whole item list, records the
 * new path and reports it to the PathListener. loadParentDirectory does the same for the parent of
 * the stored path. Tapping a file row changes its selection and reports the file to the
 * SelectionListener. Each row's thumbnail and badge come from the type code that FileUtils
 * returns, and selectedFiles is kept across directory changes so rows can be marked again by path.
 */
package app.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import a9.FileItem;

import app.glide.FileUtils;

import v8.DrawableIds;
import v8.LayoutIds;

import com.bumptech.glide.request.RequestOptions;

import x8.ItemFileBinding;

import z8.PathListener;
import z8.SelectionListener;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    private Context context;
    /**
     * The caller's list is used as is; navigation assigns a new list here rather than changing the
     * old one.
     */
    private List<FileItem> items;
    private LayoutInflater inflater;
    private PathListener listener;
    private SelectionListener selectionListener;
    /**
     * Chosen files, matched by path string, so a selection made in one directory still marks the
     * row when that directory is shown again.
     */
    private List<File> selectedFiles;
    /**
     * Starts empty, and new File("").getParentFile() is null, so loadParentDirectory does nothing
     * until a directory has been opened.
     */
    private String currentPath = "";
    /**
     * Starts false, so toggleSelection takes the single-select branch unless this is changed.
     */
    private boolean multiSelect = false;
    private boolean foldersOnly = false;

    public FileAdapter(Context context, List<FileItem> items, PathListener listener, SelectionListener selectionListener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectionListener = selectionListener;
        this.selectedFiles = new ArrayList<>();
    }

    /**
     * Example: with currentPath "/sdcard/DCIM" the parent "/sdcard" is listed, the items are
     * replaced and the path becomes "/sdcard". At the root, or when listFiles returns null, the
     * items, path and listener are all left as they were.
     */
    public void loadParentDirectory() {
        File currentDir = new File(currentPath);
        File parentDir = currentDir.getParentFile();
        if (parentDir != null) {
            File[] files = parentDir.listFiles();
            List<FileItem> fileItems = new ArrayList<>();

            if (files != null) {
                if (foldersOnly) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            fileItems.add(new FileItem(file));
                        }
                    }
                } else {
                    for (File file : files) {
                        fileItems.add(new FileItem(file));
                    }
                }

                // The list is replaced before the adapter is notified, and the path is set before
                // the listener is called, so the listener is given the new path.
                items = fileItems;
                notifyDataSetChanged();
                currentPath = parentDir.getPath();
                listener.onPathChanged(currentPath);
            }
        }
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.bind(context, items.get(position));
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for every
        // later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToParent is false because RecyclerView attaches the row view itself.
        ItemFileBinding itemFileBinding = DataBindingUtil.inflate(inflater, LayoutIds.itemFile, parent, false);
        return new FileViewHolder(itemFileBinding);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private ItemFileBinding binding;

        public FileViewHolder(ItemFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Context context, FileItem item) {
            // Mark the item as selected if its file is in the selection
            for (File file : selectedFiles) {
                // Paths are compared as strings, so "/a/b.jpg" matches only that exact text.
                if (file.getPath().equals(item.getFile().getPath())) {
                    item.setSelected(true);
                }
            }

            int type = FileUtils.getFileType(item.getFile());

            switch (type) {
                case 0:
                    // Case 0 draws the folder icon at 200x200 with no animation and with both the
                    // memory cache and the disk cache turned off.
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions()
                                    .dontAnimate()
                                    .e()
                                    .override(200, 200)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(DrawableIds.folderIcon)
                            .into(binding.thumbnail);
                    // Each branch sets the overlay's visibility because holders are reused: a row
                    // that showed a badge before would keep it otherwise.
                    binding.overlay.setVisibility(View.GONE);
                    break;
                case 1:
                    // The video thumbnail bitmap is made on the calling thread during bind, before
                    // Glide loads it.
                    Bitmap videoThumbnail = FileUtils.getVideoThumbnail(item.getFile());
                    Glide.with(context).load(videoThumbnail).into(binding.thumbnail);
                    binding.overlay.setVisibility(View.VISIBLE);
                    Glide.with(context).load(DrawableIds.videoBadge).into(binding.overlay);
                    break;
                case 3:
                    // Case 3 lets Glide load the file itself.
                    Glide.with(context).load(item.getFile()).into(binding.thumbnail);
                    binding.overlay.setVisibility(View.GONE);
                    break;
                case 2:
                    Bitmap imageThumbnail = FileUtils.getImageThumbnail(item.getFile());
                    // If no image thumbnail can be made, the generic image icon is shown and no
                    // badge is drawn.
                    if (imageThumbnail != null) {
                        Glide.with(context).load(imageThumbnail).into(binding.thumbnail);
                        binding.overlay.setVisibility(View.VISIBLE);
                        Glide.with(context).load(DrawableIds.imageBadge).into(binding.overlay);
                    } else {
                        Glide.with(context).load(DrawableIds.imageIcon).into(binding.thumbnail);
                        binding.overlay.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // The extension checks are case-sensitive, so "Report.PDF" falls through to
                    // the generic file icon.
                    if (item.getFile().getName().endsWith(".pdf")) {
                        Glide.with(context).load(DrawableIds.pdfIcon).into(binding.thumbnail);
                    } else if (item.getFile().getName().endsWith(".txt")) {
                        Glide.with(context).load(DrawableIds.txtIcon).into(binding.thumbnail);
                    } else if (item.getFile().getName().endsWith(".ppt") || item.getFile().getName().endsWith(".pptx")) {
                        Glide.with(context).load(DrawableIds.pptIcon).into(binding.thumbnail);
                    } else if (item.getFile().getName().endsWith(".xls") || item.getFile().getName().endsWith(".xlsx")) {
                        Glide.with(context).load(DrawableIds.xlsIcon).into(binding.thumbnail);
                    } else if (item.getFile().getName().endsWith(".doc") || item.getFile().getName().endsWith(".docx")) {
                        Glide.with(context).load(DrawableIds.docIcon).into(binding.thumbnail);
                    } else {
                        Glide.with(context).load(DrawableIds.fileIcon).into(binding.thumbnail);
                    }
                    binding.overlay.setVisibility(View.GONE);
                    break;
                default:
                    Glide.with(context).load(DrawableIds.fileIcon).into(binding.thumbnail);
                    binding.overlay.setVisibility(View.GONE);
            }

            binding.setItem(item);
            // A new listener is set on every bind so the click acts on the item bound most
            // recently.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item, v);
                }
            });
            // Applies the binding at once so a reused row does not show its old item for a frame.
            binding.executePendingBindings();
        }

        private void openItem(FileItem item, View view) {
            File file = item.getFile();

            // If listFiles returns null, nothing changes: the old items, path and listener stay.
            if (file.isDirectory()) {
                // Only the children are listed; foldersOnly drops plain files, so the user can
                // move through folders only.
                List<FileItem> fileItems = new ArrayList<>();
                File[] files = file.listFiles();

                if (files != null) {
                    if (foldersOnly) {
                        for (File f : files) {
                            if (f.isDirectory()) {
                                fileItems.add(new FileItem(f));
                            }
                        }
                    } else {
                        for (File f : files) {
                            fileItems.add(new FileItem(f));
                        }
                    }

                    items = fileItems;
                    notifyDataSetChanged();
                    currentPath = file.getPath();
                    listener.onPathChanged(currentPath);
                }
            } else {
                // For file selection, toggle selection
                toggleSelection(getAdapterPosition());
                selectionListener.onFileSelected(file);
            }
        }
    }

    /**
     * In multi-select mode the item at pos is flipped and added to or removed from selectedFiles.
     * In single-select mode every selected item is cleared and redrawn before pos is selected; for
     * example, with item 1 selected and pos 3, row 1 and then row 3 are notified. selectedFiles is
     * not changed in single-select mode.
     */
    public void toggleSelection(int pos) {
        if (multiSelect) {
            if (items.get(pos).isSelected()) {
                items.get(pos).setSelected(false);
                for (int i = 0; i < selectedFiles.size(); i++) {
                    if (selectedFiles.get(i).getPath().equals(items.get(pos).getFile().getPath())) {
                        selectedFiles.remove(i);
                    }
                }
            } else {
                items.get(pos).setSelected(true);
                selectedFiles.add(items.get(pos).getFile());
            }
            notifyItemChanged(pos);
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                    notifyItemChanged(i);
                }
            }
            items.get(pos).setSelected(true);
            notifyItemChanged(pos);
        }
    }

    /**
     * Takes effect only on the next listing; the items already shown are not filtered again.
     */
    public void setFoldersOnly(boolean foldersOnly) {
        this.foldersOnly = foldersOnly;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }
}
