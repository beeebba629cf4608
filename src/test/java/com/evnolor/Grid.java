package com.evnolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import model.MediaItem;

/** What a person sees and does on a media grid: its rows, its tiles, the album picker, pull to refresh. */
final class Grid {

    /**
     * clear() drops the current minutes, seconds and millis, so the result falls exactly on the
     * hour in the default time zone. For example, march(5, 14) gives 14:00 on 5 March 2024.
     */
    static long march(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** The grid as shown: "# date" rows and media names. */
    static String rows(RecyclerView grid) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            TextView date = row.findViewById(R.id.imagesDate);
            // A row is either a date header holding imagesDate or a tile whose aspectImage carries
            // its MediaItem under tag_item. Only children that are laid out are listed.
            rows.add(date != null ? "# " + date.getText() : ((MediaItem) row.findViewById(R.id.aspectImage).getTag(R.id.tag_item)).getName());
        }
        return rows.toString();
    }

    static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.aspectImage);
            // The null check skips date headers. A tile scrolled out of the laid-out children is
            // not found and fails.
            if (image != null && name.equals(((MediaItem) image.getTag(R.id.tag_item)).getName())) return image;
        }
        throw new AssertionError("no tile " + name);
    }

    /** A finger's tap, once the screen has been laid out: only on a view that is shown and has height on it. */
    static void press(View view) {
        // Pending layout runs first, so visibility and bounds are measured on the finished screen.
        shadowOf(Looper.getMainLooper()).idle();
        Rect onScreen = new Rect();
        // getGlobalVisibleRect is false for a view that is fully clipped, and zero height also
        // counts as off the screen.
        assertTrue("not on the screen", view.isShown() && view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
        view.performClick();
    }

    static RecyclerView picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.album_recyclerView);
    }

    /** Taps an album in the copy/move picker and lets the files go. */
    static void pick(String name) throws Exception {
        RecyclerView albums = picker();
        // Every card with that name is tapped; the loop does not stop at the first one.
        for (int i = 0; i < albums.getChildCount(); i++) {
            View card = albums.getChildAt(i);
            if (((TextView) card.findViewById(R.id.album_name)).getText().toString().equals(name)) card.performClick();
        }
        Start.settle();
    }

    /**
     * A finger pulling the list down from its top, past the spinner's distance. The window draws no
     * frames here, so the frame after the spinner's slide, which tells it its animation has ended,
     * is played directly.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The drag is 10 moves of 60 px, 16 ms apart, taking the finger from y = 10 to 610. The
        // lift comes at 200 ms.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
        // 300 ms of main-looper time lets the spinner's slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the spinner slides in
        assertTrue(layout.isRefreshing());
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The call is made by reflection on every ImageView child. It fails if that method is
            // missing.
            if (layout.getChildAt(i) instanceof ImageView) ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
        }
        Start.settle();
    }
}
