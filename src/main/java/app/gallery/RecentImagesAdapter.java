/*
 * Lists date sections as rows, each showing up to six image tiles in two rows of three, plus a
 * "more" text for larger sections. Sections come from a map of date keys to lists of MediaItem.
 * The keys are copied once into a list in reverse iteration order, and each row binds the section
 * at its position. Tapping one of the first five tiles reports the section list and the tile index
 * to the OnSectionClickListener, while the sixth tile opens RecentImageDetailActivity with the
 * whole list.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;
import com.evnolor.RecentImageDetailActivity;
import com.evnolor.utils.AspectImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

import model.MediaItem;

public class RecentImagesAdapter extends RecyclerView.Adapter {

    class SectionViewHolder extends RecyclerView.ViewHolder {

        final AspectImageView[] images;
        TextView dateText,moreText;
        LinearLayout row1,row2;
        RelativeLayout moreLayout;

        public SectionViewHolder(View view,int viewType) {
            super(view);
            dateText = view.findViewById(R.id.imagesDate);
            moreText = view.findViewById(R.id.txtMore);
            row1 = view.findViewById(R.id.imagesRow1);
            row2 = view.findViewById(R.id.imagesRow2);
            moreLayout = view.findViewById(R.id.moreLayout);
            images = new AspectImageView[6];
            for (int i = 0; i < images.length; i++) {
                // Tile ids are looked up by resource name, aspectImage0 through aspectImage5, so
                // the row layout must define all six.
                images[i] = view.findViewById(context.getResources().getIdentifier("aspectImage" + i, "id", context.getPackageName()));
            }
        }
    }


    /**
     * Maps each date string to an ArrayList of MediaItem, with rows built from its key iteration
     * order.
     */
    private LinkedHashMap sections;
    private ArrayList dates;
    final int typeHeader = 1;
    final int typeItem = 0;
    private final Context context;
    private int sectionHeight = 0;
    private OnSectionClickListener listener;

    public RecentImagesAdapter(Context context,LinkedHashMap sections) {
        this.context = context;
        sectionHeight = context.getResources().getDimensionPixelSize(R.dimen.section_height);
        this.sections = sections;
        dates = new ArrayList<>();
        // The date list is a snapshot, so the map must not gain or lose keys later: getItemCount
        // reads the map's size while binding reads this list.
        for (String key:(Set<String>)sections.keySet()){
            dates.add(key);
        }
        // Reversed so that the map's last key comes first; for keys A, B, C the rows show C, B, A.
        Collections.reverse(dates);
        setHasStableIds(true);
    }

    private void openDetail(ArrayList list, String date, int position){
        // Tiles 0 to 4 go to the listener. The sixth tile, index 5, hands the full list to
        // RecentImageDetailActivity through its static imageList field and passes the date as the
        // "title" extra.
        if (position < 5) {
            if (listener!=null) {
                listener.onImagesClick(list,position);
            }
        }
        else {
            RecentImageDetailActivity.imageList = list;
            Intent intent = new Intent(context, RecentImageDetailActivity.class);
            intent.putExtra("title",date);
            context.startActivity(intent);
        }
    }

    private void onImageClick(ArrayList list, String date, int position, View view){
        openDetail(list,date,position);
    }

    public void bindSection(SectionViewHolder holder,int position){
        String date = (String) dates.get(position);
        ArrayList list = (ArrayList) sections.get(date);
        holder.dateText.setText(""+date);
        // The second row appears from the fourth item on. Example: a section of 9 items shows both
        // rows, fills all six tiles and shows the more text.
        if (list.size() > 3){
            holder.row2.setVisibility(View.VISIBLE);
        }
        else {
            holder.row2.setVisibility(View.GONE);
        }
        if (list.size() > 6){
            holder.moreText.setVisibility(View.VISIBLE);
        }
        else {
            holder.moreText.setVisibility(View.GONE);
        }

        for (int pos = 0; pos < holder.images.length; pos++) {
            // Each of the six tiles shows its item; items past the sixth are skipped.
            if (pos < list.size()){
                try {
                    // These loads bypass both Glide's disk cache and its memory cache.
                    Glide.with(context).load(((MediaItem)list.get(pos)).getPath()).apply(new RequestOptions().e().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(holder.images[pos]);
                    holder.images[pos].setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            else if (pos < holder.images.length) {
                // A tile with no item is hidden, so a recycled row shows nothing of its last
                // section and takes no tap.
                holder.images[pos].setVisibility(View.INVISIBLE);
            }
            if (pos < holder.images.length){
                final int tileIndex = pos;
                // Every tile gets a listener that captures its own index plus this section's list
                // and date.
                holder.images[pos].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(list,date,tileIndex,v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // The row count is the number of sections.
        return sections.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;
        bindSection(sectionHolder,position);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_images_item, parent, false);

         // The view type is not used; every row uses the same layout.
         return new SectionViewHolder(view,viewType);
    }

    public void setListener(OnSectionClickListener listener){
        this.listener = listener;
    }

    public interface  OnSectionClickListener{
        void onImagesClick(ArrayList list, int position);
    }
}
