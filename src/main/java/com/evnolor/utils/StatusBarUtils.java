/*
 * Looks up the platform's status bar height by resource name and adds it to a view's top padding
 * and, when asked, to its layout height.
 */
package com.evnolor.utils;

import android.content.Context;
import android.view.View;

public abstract class StatusBarUtils {

    private static int getDimensionByName(Context context, String name) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimensionByName(context, "status_bar_height");
    }

    public static boolean shouldApplyStatusBarPadding() {
        return true;
    }

    /**
     * Each call adds the height again: top padding 10 with a bar of 60 gives 70, then 130 on a
     * second call. With adjustHeight set, the view must already have layout params.
     */
    public static void applyStatusBarPadding(View view, boolean adjustHeight) {
        if (shouldApplyStatusBarPadding()) {
            int statusBarHeight = getStatusBarHeight(view.getContext());
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
            if (adjustHeight) {
                view.getLayoutParams().height += statusBarHeight;
            }
        }
    }
}
