package com.zenmebex.android.tracking;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it logs each tracked view.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void trackView(String screen, String title, String path) {
        Log.i("Tracker", "screen=" + screen + " title=" + title + " path=" + path);
    }
}
