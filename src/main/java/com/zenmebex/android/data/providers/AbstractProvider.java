/*
 * Implements query, insert, update and delete once for providers whose URIs match code 1 for a
 * table and 2 for one row of it; a subclass supplies the matcher and table name and may override
 * the package-private hooks. Each call first matches the URI, throwing IllegalArgumentException on
 * no match. It then picks the gathering's database from the second path segment and turns a code 2
 * URI into an extra _id condition and argument. After a change that wrote rows, it notifies
 * observers of that URI. Database helpers are cached per gathering for the provider's life.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.data.QueryExecution;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's providers. Every URI has the form gatherings/<id>/<table>[/<row id>]: the
 * gathering picks the database, code 1 is the whole table and code 2 the row with that _id.
 */
public abstract class AbstractProvider extends ContentProvider {

    /**
     * One helper per gathering id, filled by getDatabase and kept for later calls.
     */
    private final Map<Long, SQLiteOpenHelper> databases = new HashMap<>();

    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    /**
     * True makes the default insert replace a row that conflicts on a unique key.
     */
    boolean insertOrReplace() {
        return false;
    }

    /**
     * The default ignores uriMatch and any row id in the URI and writes to the primary table. Both
     * replace and insert return the new row id, or -1 when the row could not be written.
     */
    long insert(int uriMatch, Uri uri, ContentValues values) {
        SQLiteDatabase database = getDatabase(getGatheringId(uri));
        return insertOrReplace()
                ? database.replace(getPrimaryTableName(), null, values)
                : database.insert(getPrimaryTableName(), null, values);
    }

    void notifyChange(int uriMatch, Uri uri) {
        getContentResolver().notifyChange(uri, null);
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    long getGatheringId(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    /**
     * Synchronized because provider calls can arrive on several binder threads and the map is a
     * plain HashMap.
     */
    synchronized SQLiteDatabase getDatabase(long gatheringId) {
        return databases.computeIfAbsent(gatheringId, id -> new GatheringDatabase(getContext(), id))
                .getWritableDatabase();
    }

    /**
     * Keeps rows with local changes that are not sent yet out of the selection.
     */
    String addDirtyAtCondition(String selection) {
        // A null selection becomes dirty_at IS NULL, and kind = ? becomes (kind = ?) AND (dirty_at
        // IS NULL).
        return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
    }

    /**
     * Overrides that add joins call this first, as MessageProvider does, so the primary table
     * starts the FROM clause.
     */
    void prepareQuery(QueryExecution queryExecution) {
        queryExecution.appendFrom(getPrimaryTableName());
    }

    private int match(Uri uri) {
        int uriMatch = getUriMatcher().match(uri);
        if (uriMatch == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return uriMatch;
    }

    private String selection(int uriMatch, String selection) {
        // For a row URI the selection gains a table-qualified _id test, which stays unambiguous in
        // joined queries. For example, body = ? becomes (body = ?) AND (events._id = ?).
        return uriMatch == 2 ? DatabaseUtils.concatenateWhere(selection, getPrimaryTableName() + "._id = ?") : selection;
    }

    private static String[] selectionArgs(int uriMatch, Uri uri, String[] selectionArgs) {
        // The row id goes after the caller's arguments, matching the placeholder that selection
        // adds last.
        return uriMatch == 2 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // A row URI of EventProvider gives
        // vnd.android.cursor.item/vnd.org.example.events.EventProvider.events. A table URI uses
        // the vnd.android.cursor.dir base instead.
        String base = match(uri) == 2 ? ContentResolver.CURSOR_ITEM_BASE_TYPE : ContentResolver.CURSOR_DIR_BASE_TYPE;
        return base + "/vnd." + uri.getAuthority() + "." + getPrimaryTableName();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriMatch = match(uri);
        QueryExecution queryExecution = new QueryExecution(projection, selection(uriMatch, selection),
                selectionArgs(uriMatch, uri, selectionArgs), sortOrder);
        prepareQuery(queryExecution);
        Cursor cursor = queryExecution.execute(getDatabase(getGatheringId(uri)));
        // Ties the cursor to the requested URI, so a later notifyChange on it, or on a URI above
        // it, prompts observers to reload.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriMatch = match(uri);
        long id = insert(uriMatch, uri, values);
        // A failed write notifies no one and hands null back to the resolver.
        if (id < 0) {
            return null;
        }
        notifyChange(uriMatch, uri);
        // Row 5 inserted through gatherings/4/events comes back as gatherings/4/events/5.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriMatch = match(uri);
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
                selection(uriMatch, selection), selectionArgs(uriMatch, uri, selectionArgs));
        // Observers hear only of updates that changed rows; delete below follows the same rule.
        if (count > 0) {
            notifyChange(uriMatch, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriMatch = match(uri);
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
                selection(uriMatch, selection), selectionArgs(uriMatch, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uriMatch, uri);
        }
        return count;
    }
}
