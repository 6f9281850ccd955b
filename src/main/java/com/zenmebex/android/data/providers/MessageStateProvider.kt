/*
 * Exposes message_states rows under a gathering through a content provider. The single URI pattern
 * carries the gathering id. insert writes the given values into message_states in the database
 * that getDatabase returns for that id.
 */
package com.zenmebex.android.data.providers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.net.Uri

class MessageStateProvider : AbstractProvider() {
    override fun getPrimaryTableName(): String = "message_states"

    override fun insertOrReplace(): Boolean = true

    override fun getUriMatcher(): UriMatcher = URI_MATCHER

    override fun insert(match: Int, uri: Uri, contentValues: ContentValues): Long {
        // The gathering id is parsed from the URI, so a URI built by getContentUri decides which
        // database receives the row.
        return getDatabase(getGatheringId(uri)).insert(primaryTableName, null, contentValues)
    }

    companion object {
        const val AUTHORITY = "org.asdin.gd.events.MessageStateProvider"

        @JvmStatic
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        init {
            // 1: all message states of a gathering
            URI_MATCHER.addURI(AUTHORITY, "gatherings/#/message_states", 1)
        }

        @JvmStatic
        fun getContentUri(gatheringId: Long): Uri {
            return Uri.parse("${ContentResolver.SCHEME_CONTENT}://$AUTHORITY/gatherings/$gatheringId/message_states")
        }
    }
}
