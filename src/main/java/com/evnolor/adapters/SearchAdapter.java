package com.evnolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnolor.R;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Tiles of the search results: thumbnail and file name. The list passed to setItems is shown as
 * is, so the caller filters it in place and notifies.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.TileHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, boolean isLiked);
    }

    private final Context context;
    private final OnPhotoClickListener listener;
    private ArrayList<MediaItem> items = new ArrayList<>();

    public SearchAdapter(Context context, OnPhotoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TileHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.name.setText(item.getName());
        Glide.with(context).load(item.getPath()).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search tile has no like control.
                listener.onPhotoClick(holder.getAdapterPosition(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        TileHolder(View view) {
            super(view);
            image = view.findViewById(R.id.searchImage);
            name = view.findViewById(R.id.searchName);
        }
    }
}
