/*
 * Content provider for a gathering's meetings_surveys rows, matched by a list path (code 1) and a
 * single-row path (code 2). Unlike the event survey provider, it overrides no notification, so it
 * sends no extra change notification.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.MeetingSurveyProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/meetings_surveys");
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "meetings_surveys";
    }
}
