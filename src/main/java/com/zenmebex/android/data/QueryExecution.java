/*
 * Collects the parts of one SELECT while a provider builds it, then runs it through
 * SQLiteDatabase.query. The caller's projection, selection, arguments and sort order are fixed at
 * construction. The provider then appends the table name first and any joins after it, and may set
 * a GROUP BY, before execute reads them all. Appending must start with appendFrom, because the
 * join methods only add text after what the builder already holds.
 */
package com.zenmebex.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

/**
 * One query of a provider: the caller's projection, selection, arguments and sort order, and the
 * FROM clause, joins and GROUP BY that the provider builds for it.
 */
public class QueryExecution {

    private final StringBuilder from = new StringBuilder();
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private String groupBy;

    public QueryExecution(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    public QueryExecution appendFrom(String table) {
        from.append(table);
        return this;
    }

    public QueryExecution appendJoin(String table, String condition) {
        from.append(" JOIN ").append(table).append(" ON ").append(condition);
        return this;
    }

    public QueryExecution appendLeftOuterJoin(String table, String condition) {
        from.append(" LEFT OUTER JOIN ").append(table).append(" ON ").append(condition);
        return this;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * A null projection, which the query treats as all columns, answers false here.
     */
    public boolean isProjecting(String column) {
        return projection != null && Arrays.asList(projection).contains(column);
    }

    public Cursor execute(SQLiteDatabase database) {
        return database.query(from.toString(), projection, selection, selectionArgs, groupBy, null, sortOrder);
    }
}
