/*
 * Cards are bound from a caller-owned album list that is read on every count and bind, never
 * copied. Each holder is built once from the card layout. At bind time the cover, name and count
 * are refilled, so a recycled card shows only the album now at its position. Card clicks go to the
 * listener set by setAlbumClickListener as the card's position at the time of the click.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnolor.R;

import java.util.ArrayList;

import model.Album;

/**
 * Album grid: each card shows the cover (a file of the album), the name and the item count. The
 * list object passed in is kept, so callers may refill it and notify.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private final Context context;
    /**
     * May be null; getItemCount then reports 0, so no card is ever bound from a null list.
     */
    private final ArrayList<Album> albums;
    private AlbumClickListener albumClickListener;

    public interface AlbumClickListener {
        void onAlbumClick(int position);
    }

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setAlbumClickListener(AlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the card the RecyclerView's layout
        // params while leaving the adding to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.parts_album_card, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.name.setText(album.getName());
        // The media count fills the count string resource's format argument.
        holder.count.setText(context.getString(R.string.album_item_count, album.getMediaCount()));
        // The album path is loaded into the cover, center-cropped to fill the card. Rebinding a
        // recycled holder starts a new load into the same ImageView.
        Glide.with(context).load(album.getPath()).centerCrop().into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        AlbumViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_cover);
            name = view.findViewById(R.id.album_name);
            count = view.findViewById(R.id.album_count);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so inserts
                    // or removals since binding still report the right album. NO_POSITION, seen
                    // while the card is being removed or before a pending update is laid out, is
                    // dropped.
                    int position = getAdapterPosition();
                    if (albumClickListener != null && position != RecyclerView.NO_POSITION) {
                        albumClickListener.onAlbumClick(position);
                    }
                }
            });
        }
    }
}
