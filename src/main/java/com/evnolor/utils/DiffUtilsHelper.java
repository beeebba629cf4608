/*
 * Computes the difference between an old and a new list with DiffUtil and sends the resulting
 * insert, remove and move notifications straight to a RecyclerView adapter. The adapter should
 * already show the new list when this runs.
 */
package com.evnolor.utils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DiffUtilsHelper {

    public static <T> void dispatchDiffUpdates(RecyclerView.Adapter adapter, List<T> oldList, List<T> newList) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // A null list counts as empty, so get is never called on it.
                return oldList == null ? 0 : oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList == null ? 0 : newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity is plain equality, so an item whose content changed is reported as a
                // removal plus an insertion, never as a change.
                return areContentsTheSame(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
            }
        }).dispatchUpdatesTo(adapter);
    }
}
