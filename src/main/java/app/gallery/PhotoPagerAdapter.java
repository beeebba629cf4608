/*
 * Backs a ViewPager of full-screen media pages, with one freshly inflated page per MediaItem
 * holding a zoomable image, a progress view and a play icon for videos. instantiateItem loads the
 * image with Glide, either from a MediaStore Uri or from the file path, and a request listener
 * hides the progress view once the load finishes or fails. Tapping a page launches an outside
 * player for videos, or reports the tap to the PageListener for anything else. Page holders are
 * tracked by position in a SparseArray from creation until the pager destroys the page, and
 * setItems must be called before the pager asks for the count.
 */
package app.gallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnolor.R;
import com.evnolor.utils.MediaStoreHelper;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

import model.MediaItem;
import ui.ViewHelper;

public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ViewPager pager;
    /**
     * Holds the PageHolder of each page the pager currently keeps, keyed by position.
     */
    private final SparseArray<PageHolder> holders = new SparseArray<>();
    /**
     * Set at construction; on API 30 and later it lets an item that has a content Uri be loaded
     * and shared by that Uri instead of by its path.
     */
    private boolean useMediaStoreUri;
    private List items;
    private PageListener pageListener;

    public interface PageListener{
        void onImageClick();
    }

    public PhotoPagerAdapter(ViewPager pager,Context context,boolean useMediaStoreUri) {
        this.pager = pager;
        this.useMediaStoreUri = useMediaStoreUri;
        this.context = context;
    }

    private void onItemClick(MediaItem item, View view) {
        // The clicked view is not used; the item alone decides what happens.
        openMedia(item);
    }

    private void openMedia(MediaItem item) {

        // Only videos leave the pager; any other item just notifies pageListener, if one is set.
        if(MediaStoreHelper.isVideoFile(item.getPath())) {

            // Use a FileProvider as we're launching an intent outside of this application
            Uri videoUri;

            // Use MediaStore URI method for Android R, when the item has one
            if (useMediaStoreUri && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && item.getUri()!=null) {
                videoUri = item.getUri();
            } // Otherwise use the file provider method
            else {
                File videoFile = new File(item.getPath());

                // The authority is the package name plus ".provider", so a FileProvider must be
                // declared under exactly that authority for getUriForFile to succeed.
                String authority = context.getPackageName() + ".provider";
                // From API 24 on, a content Uri from the FileProvider is used, since passing file
                // Uris to other apps is rejected there; older releases get a file Uri.
                videoUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                        FileProvider.getUriForFile(context, authority, videoFile) :
                        Uri.fromFile(videoFile);
            }

            // Build the intent - make sure to add flags to grant URI access
            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
            // setDataAndType replaces the data set in the constructor and adds the generic video
            // type, so any video player can match the intent.
            intent.setDataAndType(videoUri, "video/*");
            // The item's exact MIME type travels along as an extra under the key "mimeType".
            intent.putExtra("mimeType", item.getMimeType());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Handle no activities being able to open this file type.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(context, "There are no applications found to play video.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (pageListener != null) {
            pageListener.onImageClick();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the holder keeps the array limited to pages the pager still holds.
        holders.remove(position);
        // The cast requires the root of the page layout to be a FrameLayout.
        container.removeView((FrameLayout) object);
    }

    @Override
    public int getCount() {
        // Throws if setItems has not been called yet.
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so the pages follow the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final MediaItem item;
        // Each call inflates a fresh page; pages are never reused.
        PageHolder holder = new PageHolder(container);
        item = (MediaItem) items.get(position);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item,v);
            }
        });
        // Registered before the load starts, replacing any holder stored earlier at this position.
        holders.put(position, holder);

        if (!holder.loading) {
            holder.loading = true;
        }

        try {
            // The same Uri-or-path choice as in openMedia: the Uri is used only when
            // useMediaStoreUri is on, the device runs API 30 or later and the item has a Uri.
            if (useMediaStoreUri && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && item.getUri()!=null) {
                Glide.with(context).load(item.getUri())
                        .listener(new RequestListener()
                        {
                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                           Object model,
                                                           Target target,
                                                           boolean isFirstResource)
                            {
                                // The spinner goes here too; returning false lets Glide still
                                // apply its own error handling to the target.
                                return hideProgress(null, model, target, null, isFirstResource);
                            }

                            // Cancels any running animation on the progress view before hiding it,
                            // and returns false so Glide still puts the result or the error into
                            // the image view.
                            public boolean hideProgress(Drawable resource,
                                                        Object model,
                                                        Target target,
                                                        DataSource dataSource,
                                                        boolean isFirstResource)
                            {
                                holder.progress.animate().cancel();
                                holder.progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Success takes the same path as failure, so the progress view
                                // disappears either way.
                                return hideProgress((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                        }).into(holder.image);
            }
            else {
                // A path-based load that otherwise matches the Uri branch above.
                Glide.with(context).load(item.getPath())
                        .listener(new RequestListener()
                        {
                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                           Object model,
                                                           Target target,
                                                           boolean isFirstResource)
                            {
                                return hideProgress(null, model, target, null, isFirstResource);
                            }

                            public boolean hideProgress(Drawable resource,
                                                        Object model,
                                                        Target target,
                                                        DataSource dataSource,
                                                        boolean isFirstResource)
                            {
                                holder.progress.animate().cancel();
                                holder.progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return hideProgress((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                        }).into(holder.image);
            }

            // The play icon marks videos, judged by the file path.
            if (MediaStoreHelper.isVideoFile(item.getPath())){
                holder.playIcon.setVisibility(ImageView.VISIBLE);
            }
            else holder.playIcon.setVisibility(ImageView.GONE);

            if (holder.loading) {
                holder.loading = false;
            }
        }
        catch (Exception e) {
            // A failed setup is only logged, and the page is still added in whatever state it
            // reached.
            Log.e("PhotoPagerAdapter", "instantiateItem: imageload");
            e.printStackTrace();
        }
        // The page is attached to the pager, and its root view is returned as the page key that
        // isViewFromObject compares.
        container.addView(holder.container, null);
        return holder.container;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean result = false;

        try {
            // An identity check against the root view returned by instantiateItem; an object that
            // is not a FrameLayout fails the cast and counts as no match.
            if (view == (FrameLayout) object){
                result = true;
            }

        } catch (Exception ignored) {
        }
        return result;
    }

    public void setPageListener(PageListener listener){
        this.pageListener = listener;
    }

    public class PageHolder {
        final GestureImageView image;
        final View progress;
        boolean loading;
        View container;
        ImageView playIcon;

        PageHolder(ViewGroup parent) {
            container = ViewHelper.inflate(parent, R.layout.demo_item_photo_full);
            image = container.findViewById(R.id.photo_full_image);
            progress = container.findViewById(R.id.photo_full_progress);
            playIcon = container.findViewById(R.id.icnPlayVideo);

        }
    }

    public void setItems(List items){
        // Only stores the list; no change is signalled here, so a replaced list shows on a live
        // pager only after notifyDataSetChanged.
        this.items = items;
    }
}
