package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout parameter helpers.
 */
public abstract class ViewParams {

    /**
     * The view's own params object, so changes to it apply on the next layout.
     */
    public static ViewGroup.LayoutParams getLayoutParams(View view) {
        return view.getLayoutParams();
    }
}
