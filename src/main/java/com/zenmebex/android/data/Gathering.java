package com.zenmebex.android.data;

import android.content.Context;

/**
 * A gathering (an event) with its own database. The active one is the one the app has stored in
 * its preferences.
 */
public class Gathering {

    public static final String PREFERENCES = "gatherings";
    public static final String ACTIVE_GATHERING_ID = "active_gathering_id";

    private final long id;

    private Gathering(long id) {
        this.id = id;
    }

    public static Gathering getActive(Context context) {
        return new Gathering(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(ACTIVE_GATHERING_ID, 0));
    }

    public long getId() {
        return id;
    }
}
