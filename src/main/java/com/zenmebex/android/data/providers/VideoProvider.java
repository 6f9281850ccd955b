/*
 * Describes the content URIs for a gathering's videos and names their table, giving both to the
 * AbstractProvider base through two overrides.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.VideoProvider";

    /**
     * For gathering 7 this ends in /gatherings/7/videos, which the matcher maps to code 1.
     */
    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each # matches one numeric path segment; code 1 is a gathering's video list, and code 2
        // is one video picked by a trailing id.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "videos";
    }
}
