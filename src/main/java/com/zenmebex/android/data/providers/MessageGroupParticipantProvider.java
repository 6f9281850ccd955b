/*
 * Content provider for a gathering's message_groups_participants rows, with list and single-row
 * URIs and insertOrReplace set to true. Its Columns interface gives the column names that callers
 * use to build projections and selections.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class MessageGroupParticipantProvider extends AbstractProvider {

    public static String AUTHORITY = "org.example.events.MessageGroupParticipantProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/message_groups_participants");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        // Builds the single-row form. For example, gathering 2 and id 5 give
        // .../gatherings/2/message_groups_participants/5, which matches code 2.
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/message_groups_participants", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/message_groups_participants/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "message_groups_participants";
    }

    @Override
    public boolean insertOrReplace() {
        return true;
    }

    /**
     * Extending BaseColumns brings in _ID and _COUNT. The names are not qualified with the table,
     * unlike the track columns.
     */
    public interface Columns extends BaseColumns {
        String MESSAGE_GROUP_ID = "message_group_id";
        String PARTICIPANT_ID = "participant_id";
        String PARTICIPANT_KIND = "participant_kind";
        String NAME = "name";
        String POSITION = "position";
        String PHOTO_URL = "photo_url";
        String IS_CURRENT_USER = "is_current_user";
    }
}
