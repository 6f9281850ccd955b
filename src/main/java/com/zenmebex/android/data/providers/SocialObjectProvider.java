/*
 * Content provider for a gathering's social_objects rows, with list and single-row URIs and
 * insertOrReplace set to true. Columns offers two alternative projection entries, and both produce
 * a column named liked.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class SocialObjectProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.SocialObjectProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }

    @Override
    boolean insertOrReplace() {
        return true;
    }

    public interface Columns extends BaseColumns {
        /**
         * This correlated subquery yields the row's entity_id when a like with the same entity_id
         * and kind has no removed_at. Otherwise it yields NULL. It refers to social_objects, so
         * the query must read from that table.
         */
        String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
        /**
         * A fixed 0 under the same alias, so a query can skip the likes lookup and keep the same
         * column set.
         */
        String NOT_LIKED = "0 AS liked";
    }
}
