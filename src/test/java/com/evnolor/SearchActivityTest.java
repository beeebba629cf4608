/*
 * Tests SearchActivity's name filter over three pictures stamped a second apart, counting back
 * from the current time. type sets the search text, idles the main looper, then measures and lays
 * out the result list at 480 by 800. Tapping a result must open the preview pager at that same
 * position with that file's title.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView grid;

    @Before
    public void openWithDeviceMedia() throws Exception {
        TestMedia.setUp();
        long now = System.currentTimeMillis();
        TestMedia.image("DCIM/Camera", "Beach.jpg", now);
        TestMedia.image("Pictures/Trips", "mountain.png", now - 1000);
        TestMedia.image("Pictures/Trips", "BEACHBALL.jpg", now - 2000);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        grid = activity.findViewById(R.id.searchList);
    }

    /**
     * findViewHolderForAdapterPosition finds only holders that are laid out, which is why the list
     * is measured and laid out by hand after each change of text.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.edtSearch)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void typingFiltersByNameIgnoringCaseAndClearingShowsAll() {
        assertEquals(3, grid.getAdapter().getItemCount());
        // Mixed case matches both Beach.jpg and BEACHBALL.jpg, so matching ignores case and works
        // on part of the name; mountain.png drops out.
        type("bEaCh");
        assertEquals(2, grid.getAdapter().getItemCount());
        // An empty query brings back all three pictures.
        type("");
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappingAResultOpensThePreviewAtIt() {
        type("beach");
        // Position 1 is the second of the two matches; its name is read from the tile instead of
        // being written out, so the check holds in either order.
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) tile.findViewById(R.id.searchName)).getText().toString();
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.demo_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager's current item and its title must both match the tapped position in the
        // filtered list.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(name, ((TextView) activity.findViewById(R.id.demo_pager_title)).getText().toString());
    }
}
