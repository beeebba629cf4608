/*
 * Shows the device's albums in a two-column grid, loading them off the main thread through
 * MediaStoreHelper and opening AlbumImagesActivity for a tapped album. onCreateView inflates the
 * layout and calls initViews, which wires the grid, the swipe-to-refresh gesture and the static
 * reloadHandler before the first load. loadAlbums creates albumSource and fills the albums field.
 * reloadAlbums reuses both and refills the same list in place, so a reload relies on a first load
 * having finished. After either load, the host GalleryMainActivity receives the photo, video and
 * album counts.
 */
package app.status.ui;

import model.Album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gallery.AlbumAdapter;

import com.evnolor.AlbumImagesActivity;
import com.evnolor.GalleryMainActivity;
import com.evnolor.R;
import com.evnolor.utils.BackgroundTask;
import com.evnolor.utils.GridSpacingDecoration;
import com.evnolor.utils.MediaStoreHelper;

import java.util.ArrayList;

public class AppHandlers extends Fragment implements AlbumAdapter.AlbumClickListener {

    /**
     * Static, so code that can reach this class can ask for a reload; it is replaced each time
     * setupReloadHandler runs.
     */
    public static Handler reloadHandler;
    private AlbumAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Raw list of Album items; reloadAlbums clears and refills this same object rather than
     * replacing it.
     */
    private ArrayList albums;
    private MediaStoreHelper albumSource;
    private GalleryMainActivity mainActivity;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        // The cast requires the host to be a GalleryMainActivity, which later receives the media
        // counts.
        mainActivity = (GalleryMainActivity) getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.albumRefreshSwipe);
        recyclerView = view.findViewById(R.id.albumsView);
        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAlbums();
            }
        });
        setupReloadHandler();
        loadAlbums();
    }

    private void loadAlbums() {
        // Without a host activity there is no context for MediaStoreHelper, so nothing loads and
        // the spinner is not started.
        if (getActivity() == null) {
            return;
        }

        albumSource = new MediaStoreHelper(getActivity());
        refreshLayout.setRefreshing(true);
        BackgroundTask.execute(new BackgroundTask.BackgroundWork() {
            @Override
            public ArrayList doInBackground() {
                // The albums are kept in the field instead of being returned, so onResult receives
                // null.
                albums = albumSource.getAllAlbums();
                return null;
            }

            @Override
            public void onResult(Object result) {
                showAlbums((ArrayList) result);
            }

            public void showAlbums(ArrayList albums) {
                if (getActivity() != null) {
                    // Reads the field filled in doInBackground, not the null parameter.
                    adapter = new AlbumAdapter(getActivity(), AppHandlers.this.albums);
                    adapter.setAlbumClickListener(AppHandlers.this);
                    recyclerView.setAdapter(adapter);
                    mainActivity.updateMediaCounts(albumSource.getPhotoCount(), albumSource.getVideoCount(), albumSource.getAlbumCount(), false);
                }
                // Stops the spinner even when the fragment is no longer attached.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupReloadHandler() {
        // The Handler is built without an explicit Looper, so it binds to the looper of the thread
        // running initViews.
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only a message whose what is 1001 triggers a reload. Returning false lets the
                // Handler's own handleMessage see the message as well.
                if (message.what == 1001) {
                    reloadAlbums();
                }
                return false;
            }
        });
    }

    private void reloadAlbums() {
        refreshLayout.setRefreshing(true);
        BackgroundTask.execute(new BackgroundTask.BackgroundWork() {
            @Override
            public ArrayList doInBackground() {
                return albumSource.getAllAlbums();
            }

            @Override
            public void onResult(Object result) {
                updateAlbums((ArrayList) result);
            }

            public void updateAlbums(ArrayList reloadedAlbums) {
                // The same list object is cleared and refilled, and notifyDataSetChanged then
                // redraws every cell.
                albums.clear();
                albums.addAll(reloadedAlbums);
                adapter.notifyDataSetChanged();
                mainActivity.updateMediaCounts(albumSource.getPhotoCount(), albumSource.getVideoCount(), albumSource.getAlbumCount(), false);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onAlbumClick(int position) {
        System.out.println(">>> position::::" + position);
        Intent intent = new Intent(getActivity(), AlbumImagesActivity.class);
        // The album id is sent as a string extra under bucketId; an id of 42 becomes "42".
        intent.putExtra("bucketId",""+((Album) albums.get(position)).getId());
        startActivity(intent);
    }
}
