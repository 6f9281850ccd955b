/*
 * Content provider for a gathering's tracks rows, matched by list and single-row URIs. It has no
 * row-URI helper.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.TrackProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "tracks";
    }

    /**
     * Each name is qualified with "tracks.", and this _ID hides the BaseColumns one. Projections
     * then stay unambiguous when tracks is joined with a table that has the same column names.
     */
    public interface Columns extends BaseColumns {
        String _ID = "tracks._id";
        String TRACK_ID = "tracks.track_id";
        String NAME = "tracks.name";
        String COLOR = "tracks.color";
        String POSITION = "tracks.position";
    }
}
