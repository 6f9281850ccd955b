/*
 * Content provider for a gathering's likes, with list and single-row URIs. An insert replaces any
 * conflicting row instead of failing. Deletes pass the caller's selection through
 * addDirtyAtCondition before the base delete runs.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class LikeProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.LikeProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "likes";
    }

    @Override
    long insert(int uriMatch, Uri uri, ContentValues values) {
        // Only the list URI accepts inserts. A single-row URI or any other match falls through to
        // the exception. replace returns the new row id, or -1 on error.
        switch (uriMatch) {
            case 1:
                return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
        }
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selectionArgs are passed as given, so they must still line up with the ? marks in the
        // wrapped selection.
        return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
    }
}
