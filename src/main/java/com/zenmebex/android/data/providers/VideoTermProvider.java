/*
 * Content provider for a gathering's videos_terms rows, matched only on the list path. Each change
 * it reports is also sent on the gathering's video URI, so observers of videos reload when their
 * terms change.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.VideoTermProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "videos_terms";
    }

    @Override
    void notifyChange(int uriMatch, Uri uri) {
        super.notifyChange(uriMatch, uri);
        // The gathering id is taken from the changed URI, so only that gathering's video observers
        // are notified.
        getContentResolver().notifyChange(VideoProvider.getContentUri(getGatheringId(uri)), null);
    }
}
