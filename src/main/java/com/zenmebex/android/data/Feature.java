package com.zenmebex.android.data;

import android.content.Context;
import android.database.Cursor;

/**
 * A feature of a gathering (a row of its features table), such as a page.
 */
public class Feature {

    private final String label;

    private Feature(String label) {
        this.label = label;
    }

    /**
     * The feature with that id in the gathering's database, or null when there is none.
     */
    public static Feature load(Context context, long gatheringId, long featureId) {
        try (GatheringDatabase database = new GatheringDatabase(context, gatheringId);
             Cursor cursor = database.getReadableDatabase().query("features", new String[]{"label"}, "_id = ?",
                     new String[]{String.valueOf(featureId)}, null, null, null)) {
            return cursor.moveToFirst() ? new Feature(cursor.getString(0)) : null;
        }
    }

    public String getLabel() {
        return label;
    }
}
