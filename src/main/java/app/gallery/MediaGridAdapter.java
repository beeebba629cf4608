/*
 * Drives a grid of media tiles broken up by date header rows, all held in one flat list of
 * MediaItem in which isHeader marks the headers. Headers span the full grid width and show a
 * label. Media tiles load their image through Glide, show a duration for videos and show a scaled
 * check state when selected. A long click enters selection mode, and clicks then toggle items,
 * keeping a running selectedCount and selectedSize and leaving the mode once nothing is selected.
 * Each tap reports to the ItemSelectionListener a media index that skips headers, computed by
 * toMediaIndex, and toAdapterPosition maps such an index back.
 */
package app.gallery;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;
import com.evnolor.WhatsAppStatusActivity;
import com.evnolor.utils.AppController;
import com.evnolor.utils.AspectImageView;
import com.evnolor.utils.DiffUtilsHelper;
import com.evnolor.utils.MediaStoreHelper;
import com.bumptech.glide.Glide;

import java.util.List;

import model.MediaItem;

public class MediaGridAdapter extends RecyclerView.Adapter
{
    /**
     * Static, so every adapter instance shares it; it holds the pixel height of the most recently
     * laid out tile and stays 0 until a tile has laid out.
     */
    private static int itemHeight;
    /**
     * selectedSize and selectedCount only mean something while selectionMode is true; leaving the
     * mode through a click resets both to 0.
     */
    public boolean selectionMode = false;
    public long selectedSize = 0;
    public int selectedCount = 0;
    final int headerType = 1;
    final int mediaType = 0;

    private final Context context;
    private List items;
    private int sectionHeight = 0;
    private SelectionModeListener selectionListener;
    private final ItemSelectionListener itemListener;


    public interface SelectionModeListener
    {
        void onSelectionModeChanged(boolean enable);
    }

    public interface ItemSelectionListener {
        void notifyItemSelected(int position, boolean selectionChanged);
    }

    public MediaGridAdapter(ItemSelectionListener itemListener,
                            Context context)
    {
        this.itemListener = itemListener;
        this.context = context;
        // A fixed height that getItemHeight reports for header rows.
        sectionHeight = context.getResources().getDimensionPixelSize(R.dimen.section_height);
        // The ids are the adapter positions themselves, as returned by getItemId.
        setHasStableIds(true);
    }

    /**
     * Scans the whole list, headers included, and stops at the first selected item; items must
     * already be set.
     */
    private boolean hasSelection() {
        for (int i = 0, count = items.size(); i < count; i++) {
            MediaItem item = (MediaItem) items.get(i);
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == headerType){
            View header = LayoutInflater.from(context).inflate(R.layout.images_date_header,parent,false);
            holder = new HeaderViewHolder(header);
        }
        else {
            View view = LayoutInflater.from(context).inflate(R.layout.demo_item_photo, parent, false);

            holder = new MediaViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount()
    {
        // A null list means no rows, so the grid can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position)
    {
        // With stable ids on, an item's id is its position, so the id changes when rows are
        // inserted or removed above it.
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MediaViewHolder) {
            System.out.println(">>>> onViewRecycled.......");
            // Cancels any pending load into the recycled tile, so a late result can't appear on
            // the item the tile is bound to next.
            Glide.with(context).clear(((MediaViewHolder) holder).image);
        }

    }

    public int getItemHeight(int position){
        // Media rows report the last measured tile height; headers report the section_height
        // dimension.
        return (getItemViewType(position) == mediaType) ? itemHeight : sectionHeight;
    }

    public int getSpanSize(int position) {
        // Header rows span AppController.getMediaGridSize() columns so they fill a grid row, while
        // media tiles take one column.
        return getItemViewType(position) == headerType ? AppController.getMediaGridSize() : 1;
    }

    // Index of the item among the non-header items
    public int toMediaIndex(int adapterPosition) {
        // Counts the non-null, non-header entries before adapterPosition; for [header, A, B,
        // header, C], position 4 gives 2. If adapterPosition is a header or lies past the end, the
        // loop completes and returns the total number of media items.
        int dataPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = (MediaItem) items.get(i);
            if (items.get(i) == null) {
                continue;
            }
            if (!item.isHeader()) {
                if (i == adapterPosition) {
                    return dataPosition;
                }
                dataPosition++;
            }
        }
        return dataPosition;
    }

    /**
     * The inverse of toMediaIndex: for [header, A, B, header, C], media index 2 gives 4, and any
     * index not below the media count gives -1.
     */
    public int toAdapterPosition(int mediaIndex) {
        int dataPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            MediaItem item = (MediaItem) items.get(i);
            if (!item.isHeader()) {
                if (dataPosition == mediaIndex) {
                    return i;
                }
                dataPosition++;
            }
        }
        return -1;
    }

    public void setItems(List items){
        // The previous list is kept so that both lists can be handed to DiffUtilsHelper.
        List oldItems = this.items;
        // items is replaced before the updates are dispatched, so any rebind they cause reads the
        // new list.
        this.items = items;
        DiffUtilsHelper.dispatchDiffUpdates(this,oldItems,items);
    }

    public void setSelectionListener(SelectionModeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {

        final AspectImageView image;
        LinearLayout videoLayout;
        TextView durationText,nameText;
        ImageView selectedIcon;

        MediaViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.aspectImage);
            videoLayout = view.findViewById(R.id.videoLinear);
            durationText = view.findViewById(R.id.txtDuration);
            nameText = view.findViewById(R.id.txtMediaName);
            selectedIcon = view.findViewById(R.id.imgSelected);
            // Every layout of any tile overwrites the shared itemHeight, so it always holds the
            // most recent tile height. The listener lives and goes with the tile's own view.
            image.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> saveImageHeight());
        }

        private void saveImageHeight(){
            // getHeight is the laid-out height in pixels.
            itemHeight = image.getHeight();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        final TextView dateText;

        HeaderViewHolder(View view){
            super(view);
            dateText = view.findViewById(R.id.imagesDate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Headers show the item's label text.
            headerHolder.dateText.setText(((MediaItem) items.get(position)).getLabel());
        }
        else {
            // Captures the item at bind time; the click and long-click handlers below read the
            // holder's current position, since rows added or removed above it move it unbound.
            MediaViewHolder viewHolder = (MediaViewHolder) holder;
            MediaItem item = (MediaItem) items.get(position);
            // Stores the bound item on the image view under R.id.tag_item.
            viewHolder.image.setTag(R.id.tag_item,item);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (MediaGridAdapter.this.selectionMode) {
                        System.out.println(">>>> onClick adapter item::::"+position);
                        // Toggles the item and adjusts the totals. Example: a long click on A
                        // (size 100) gives count 1 and size 100; clicking B (size 50) gives 2 and
                        // 150; clicking A again gives 1 and 50; clicking B again leaves nothing
                        // selected, so the mode ends and both totals reset to 0.
                        item.setSelected(!item.isSelected());
                        if (!item.isSelected()) {
                            // hasSelection runs after the toggle, so it already sees this item as
                            // cleared.
                            if (!MediaGridAdapter.this.hasSelection()) {
                                MediaGridAdapter.this.selectionMode = false;
                                if (MediaGridAdapter.this.selectionListener != null) {
                                    MediaGridAdapter.this.selectionListener.onSelectionModeChanged(false);
                                }
                                MediaGridAdapter.this.selectedSize = 0;
                                MediaGridAdapter.this.selectedCount = 0;
                            } else {
                                MediaGridAdapter.this.selectedSize -= item.getSize();
                                MediaGridAdapter.this.selectedCount--;
                            }
                        } else {
                            MediaGridAdapter.this.selectedSize += item.getSize();
                            MediaGridAdapter.this.selectedCount++;
                        }
                        // Rebinds the tile so its check icon and scale follow the new state.
                        MediaGridAdapter.this.notifyItemChanged(position);
                        int mediaIndex = MediaGridAdapter.this.toMediaIndex(position);

                        // The listener gets the index among media items, not the adapter position,
                        // and true marks a change in selection.
                        MediaGridAdapter.this.itemListener.notifyItemSelected(mediaIndex, true);
                    }
                    else {
                        int mediaIndex = MediaGridAdapter.this.toMediaIndex(position);
                        System.out.println(">>>> onClick adapter item 11::::"+position+":::"+mediaIndex);
                        // Outside selection mode, a click only reports the item, with false.
                        MediaGridAdapter.this.itemListener.notifyItemSelected(mediaIndex,false);
                    }

                }


            });

            try {
                // The name is set first, so a failed image load can't leave the last item's name.
                viewHolder.nameText.setText(item.getName());
                if (AppController.isShowMediaName()){
                    viewHolder.nameText.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.nameText.setVisibility(View.GONE);
                }
                // The content Uri is loaded only when the context is a WhatsAppStatusActivity
                // running on API 30 or later and the item has a Uri; every other case loads the
                // file path.
                if (context instanceof WhatsAppStatusActivity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && item.getUri()!=null) {
                        Glide.with(context).load(item.getUri()).into(viewHolder.image);
                    }
                    else {
                        Glide.with(context).load(item.getPath()).into(viewHolder.image);
                    }
                }
                else {
                    Glide.with(context).load(item.getPath()).into(viewHolder.image);

                }

            } catch (Exception e) {
                // A failure while setting the name or starting the image load is only logged, and
                // binding goes on to set the video and selection state below.
                e.printStackTrace();
            }

            // Show video duration if file is a video
            if(MediaStoreHelper.isVideoFile(item.getPath())) {
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                viewHolder.durationText.setText(MediaStoreHelper.formatDuration(context, item.getDuration()));
            }
            else {
                viewHolder.videoLayout.setVisibility(View.GONE);
            }
            // Both branches set the icon and the scale, because a recycled holder may still carry
            // the previous item's state.
            if (item.isSelected()) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.image.setScaleX(0.9F);
                viewHolder.image.setScaleY(0.9F);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.image.setScaleX(1);
                viewHolder.image.setScaleY(1);
            }

            viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = viewHolder.getAdapterPosition();
                        // A long click acts only outside selection mode; during the mode it does
                        // nothing but is still consumed.
                        if (!MediaGridAdapter.this.selectionMode) {
                            System.out.println(">>>> onLongClick adapter item::::"+position);
                            if (MediaGridAdapter.this.selectionListener != null) {
                                MediaGridAdapter.this.selectionListener.onSelectionModeChanged(true);
                            }
                            MediaGridAdapter.this.selectionMode = true;
                            item.setSelected(true);
                            // Starting the mode discards any earlier totals, so only the
                            // long-clicked item is counted.
                            MediaGridAdapter.this.selectedSize = item.getSize();
                            MediaGridAdapter.this.selectedCount = 1;
                            int mediaIndex = MediaGridAdapter.this.toMediaIndex(position);
                            MediaGridAdapter.this.itemListener.notifyItemSelected(mediaIndex, true);
                            MediaGridAdapter.this.notifyItemChanged(position);
                        }
                        // Returning true consumes the long click, so no ordinary click follows it.
                        return true;
                    }
                });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry is typed as a media row.
        if (items != null && items.get(position) != null && ((MediaItem) items.get(position)).isHeader()){
            return headerType;
        }
        return mediaType;
    }

}
