package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryMainActivityTest {

    @Test
    public void tappingAnAlbumListsItsImages() throws Exception {
        TestMedia.setUp();
        long now = System.currentTimeMillis();
        TestMedia.image("DCIM/Camera", "Beach.jpg", now);
        TestMedia.image("Pictures/Trips", "Mountain.png", now);
        TestMedia.image("Pictures/Trips", "Lake.png", now);
        GalleryMainActivity main = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();

        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).view.performClick();
        Start.settle();
        RecyclerView albums = main.findViewById(R.id.albumsView);
        assertEquals(2, albums.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder card = albums.findViewHolderForAdapterPosition(i);
            if (((TextView) card.itemView.findViewById(R.id.album_name)).getText().toString().equals("Trips")) {
                card.itemView.performClick();
            }
        }

        Intent started = shadowOf(main).getNextStartedActivity();
        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class, started).setup().get();
        Start.settle();
        assertEquals("2 Items", ((TextView) album.findViewById(R.id.txtItemCounts)).getText().toString());
        ArrayList<String> names = new ArrayList<>();
        for (MediaItem item : album.allItems) names.add(item.getName());
        names.sort(null);
        assertEquals("[Lake.png, Mountain.png]", names.toString());
    }
}
