/*
 * Opens, and on first use builds, one SQLite file per gathering, so rows of different gatherings
 * live in separate databases. Feature.load and the providers' getDatabase create the helper. The
 * file is created lazily on the first getReadableDatabase or getWritableDatabase call. At that
 * point onCreate runs every statement of SCHEMA, in array order, on the empty database.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of one gathering, with its schema.
 */
public class GatheringDatabase extends SQLiteOpenHelper {

    /**
     * Each string is one table. Link tables such as events_tracks pair two ids. The UNIQUE
     * (entity_id, kind) on likes is what lets an insert that replaces on conflict swap an existing
     * like for the new one instead of adding a second row.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE features (_id INTEGER PRIMARY KEY, type TEXT, label TEXT)",
            "CREATE TABLE pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body TEXT)",
            "CREATE TABLE tracks (_id INTEGER PRIMARY KEY, track_id INTEGER, name TEXT, color TEXT, position INTEGER)",
            "CREATE TABLE likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at INTEGER,"
                    + " dirty_at INTEGER, UNIQUE (entity_id, kind))",
            "CREATE TABLE social_objects (_id INTEGER PRIMARY KEY, kind TEXT)",
            "CREATE TABLE media_objects (_id INTEGER PRIMARY KEY)",
            "CREATE TABLE message_groups (_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE messages (_id INTEGER PRIMARY KEY, message_group_id INTEGER, body TEXT, sort_sent_at INTEGER,"
                    + " author_id INTEGER, author_kind TEXT, content_type TEXT)",
            "CREATE TABLE message_states (_id INTEGER PRIMARY KEY, message_id INTEGER, read_at INTEGER)",
            "CREATE TABLE message_groups_participants (_id INTEGER PRIMARY KEY, message_group_id INTEGER,"
                    + " participant_id INTEGER, participant_kind TEXT, name TEXT, position INTEGER, photo_url TEXT,"
                    + " is_current_user INTEGER)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY)",
            "CREATE TABLE events_tracks (_id INTEGER PRIMARY KEY, event_id INTEGER, track_id INTEGER)",
            "CREATE TABLE events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE events_videos (_id INTEGER PRIMARY KEY, event_id INTEGER, video_id INTEGER)",
            "CREATE TABLE videos (_id INTEGER PRIMARY KEY)",
            "CREATE TABLE videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
    };

    /**
     * Gathering 15 maps to the file gathering_15.db at schema version 1. Building the helper opens
     * nothing yet.
     */
    public GatheringDatabase(Context context, long gatheringId) {
        super(context, "gathering_" + gatheringId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs one statement per execSQL call, since execSQL takes a single statement.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
