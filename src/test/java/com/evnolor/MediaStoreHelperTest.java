/*
 * Checks MediaStoreHelper against a small library of three pictures with fixed timestamps, two in
 * a Trips folder and one in a Camera folder. One test checks that each folder becomes an album
 * named by its last path segment and carrying its file count. The other checks that loading every
 * bucket and then inserting date headers gives newest-first pictures with a header before each
 * day.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evnolor.utils.MediaStoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.Album;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing the calendar first drops the current time's minutes, seconds and milliseconds, so
     * the result is exactly the given day and hour, in local time, of the fixed month and year.
     */
    private static long march(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Before
    public void putPicturesInTwoFolders() throws Exception {
        TestMedia.setUp();
        TestMedia.image("Pictures/Trips", "beach.jpg", march(1, 10));
        TestMedia.image("Pictures/Trips", "hill.png", march(1, 12));
        TestMedia.image("DCIM/Camera", "cat.jpg", march(5, 9));
    }

    @Test
    public void eachFolderIsAnAlbumWithItsCount() {
        Map<String, Integer> counts = new HashMap<>();
        // getAllAlbums yields untyped elements, so each one is cast to Album; a second album with
        // the same name would overwrite the first one's count in the map.
        for (Object album : new MediaStoreHelper(context).getAllAlbums()) {
            counts.put(((Album) album).getName(), ((Album) album).getMediaCount());
        }
        assertEquals(Map.of("Trips", 2, "Camera", 1), counts);
    }

    @Test
    public void allPicturesNewestFirstUnderTheirDates() {
        MediaStoreHelper helper = new MediaStoreHelper(context);
        ArrayList<String> rows = new ArrayList<>();
        // An empty bucket id with true returns all three pictures here, as the expected rows show;
        // addDateHeaders then puts a header item before each run of same-day items.
        for (Object row : helper.addDateHeaders(helper.loadBucketMedia("", true))) {
            MediaItem item = (MediaItem) row;
            rows.add(item.isHeader() ? "# " + item.getSectionTitle() : item.getName());
        }
        // hill (12:00) comes before beach (10:00) on the same day, so the order follows the full
        // timestamp and not only the date.
        assertEquals(Arrays.asList("# Tuesday, Mar 05 2024", "cat.jpg", "# Friday, Mar 01 2024", "hill.png", "beach.jpg"), rows);
    }
}
