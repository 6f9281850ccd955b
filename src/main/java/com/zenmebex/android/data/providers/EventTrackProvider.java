/*
 * Content provider for a gathering's events_tracks rows. Only the list path is registered, so a
 * URI with a trailing row id does not match. Each change it reports is also sent on the
 * gathering's event URI.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventTrackProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.EventTrackProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_tracks");
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_tracks", 1);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "events_tracks";
    }

    @Override
    void notifyChange(int uriMatch, Uri uri) {
        super.notifyChange(uriMatch, uri);
        // The gathering id is read back out of the changed URI, so the event notification goes to
        // the same gathering.
        getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
    }
}
