// Stand-in for the app's analytics tracker (the analytics service is not rebuilt here): records nothing.
package com.evnolor.utils;

import android.content.Context;

public class Tracker {

    public Tracker(Context context) {
    }
}
