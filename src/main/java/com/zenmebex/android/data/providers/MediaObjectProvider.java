/*
 * Content provider for a gathering's media_objects rows, reachable by the list URI or by a URI
 * with a row id appended. It overrides insertOrReplace to return true, as the message group
 * participant and social object providers do.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class MediaObjectProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.MediaObjectProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        // withAppendedId adds the id as a path segment. For example, gathering 4 and id 9 give
        // .../gatherings/4/media_objects/9, which matches code 2.
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }

    @Override
    boolean insertOrReplace() {
        return true;
    }
}
