package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout inflation helpers.
 */
public abstract class ViewHelper {

    /**
     * Inflates with the parent's layout params but does not attach; the caller adds the view.
     */
    public static View inflate(ViewGroup parent, int layoutRes) {
        // With attachToRoot false, the inflated view gets layout params from the parent, and that
        // view is what is returned.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
