/*
 * Snaps a horizontal RecyclerView by item start edges rather than centres. findSnapView picks the
 * child whose decorated start lies closest to the padded start edge, and
 * calculateDistanceToFinalSnap returns the scroll that moves that start onto the edge. Both read
 * positions through one cached OrientationHelper.
 */
package com.evnolor.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal strip so that the first visible item lines up with the strip's start edge.
 */
public class GallerySnapHelper extends LinearSnapHelper {

    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // A positive result scrolls forward: a child starting at 130 px with 16 px of left
            // padding needs 114 px.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical layouts and empty lists give no target, so no snap runs.
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            return null;
        }
        OrientationHelper helper = getHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            // Strict less-than keeps the earlier child when two are equally close.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt when the RecyclerView is given another layout manager.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
