/*
 * Applies a pull-to-refresh load to the activity's views on the main thread. It sets the item
 * count from allItems, the toolbar image and title from the first media item, and passes the new
 * items list to the existing adapter.
 */
package com.evnolor;

import com.bumptech.glide.Glide;

class AlbumRefreshTask implements Runnable {
    final AlbumImagesActivity activity;

    AlbumRefreshTask(AlbumImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.itemCounts.setText(activity.allItems.size() + " Items");

        if (activity.items != null && activity.items.size() > 0) {
            if (!activity.isFinishing()) {
                if (activity.allItems.size() > 0) {
                    Glide.with(activity).load(activity.allItems.get(0).getPath()).into(activity.toolbarImage);
                    activity.selectionText.setText(activity.allItems.get(0).title);
                }
            }
        }

        // The adapter from the last loadImages is reused, so the layout manager and fast scroller
        // are not rebuilt, and adapter must be non-null.
        activity.adapter.setItems(activity.items);

        activity.refreshLayout.setRefreshing(false);
    }
}
