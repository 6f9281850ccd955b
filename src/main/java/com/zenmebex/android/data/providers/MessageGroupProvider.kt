/*
 * Builds the SQL for reading message groups through a content provider. prepareQuery always reads
 * from message_groups and adds joins only for the computed columns that isProjecting reports as
 * requested. The last-message column comes from a derived table lm that holds each group's newest
 * message as a JSON object. The unread count comes from joining messages and their read states and
 * then grouping. The Columns constants are full SQL expressions with aliases, so the same string
 * serves as the projection entry and as the key passed to isProjecting.
 */
package com.zenmebex.android.data.providers

import android.content.ContentResolver
import android.content.ContentUris
import android.content.UriMatcher
import android.net.Uri
import android.provider.BaseColumns
import com.zenmebex.android.data.QueryExecution

class MessageGroupProvider : AbstractProvider() {
    override fun getPrimaryTableName(): String = "message_groups"

    override fun insertOrReplace(): Boolean = true

    interface Columns : BaseColumns {
        companion object {
            const val _ID = "message_groups._id"
            const val NAME = "message_groups.name"
            /**
             * Refers to lm, which exists only after lastMessageQuery has joined it, so this
             * constant and that join must change together.
             */
            const val LAST_MESSAGE = "lm.last_message AS last_message"
            const val LAST_MESSAGE_SENT_AT = "lm.last_message_sent_at AS last_message_sent_at"
            /**
             * COUNT skips NULLs from the left joins, so read messages are subtracted from all
             * messages; for example, 5 messages with 3 read give 2.
             */
            const val UNREAD_MESSAGES_COUNT =
                "COUNT(messages._id) - COUNT(ms.message_id) AS unread_messages_count"
        }
    }

    override fun getUriMatcher(): UriMatcher = URI_MATCHER

    /**
     * Left outer join, so a group with no messages keeps its row with a null last_message. If two
     * messages tie on the newest sort_sent_at, lm holds one row per tied message.
     */
    private fun lastMessageQuery(queryExecution: QueryExecution) {
        queryExecution
            .appendLeftOuterJoin(
                """(
            SELECT
              m2.message_group_id,
              json_object('id', m2._id, 'body', m2.body, 'sentAt', m2.sort_sent_at, 'authorId', m2.author_id, 'authorKind', m2.author_kind, 'contentType', m2.content_type) AS last_message,
              m2.sort_sent_at AS last_message_sent_at
            FROM messages m2
            WHERE
              m2.sort_sent_at=(
                SELECT MAX(m3.sort_sent_at)
                FROM messages m3
                WHERE m3.message_group_id = m2.message_group_id
              )
        ) lm""", "lm.message_group_id = message_groups._id"
            )
    }

    private fun messagesQuery(queryExecution: QueryExecution) {
        queryExecution.appendLeftOuterJoin(
            "messages",
            "messages.message_group_id = message_groups._id"
        )
        // The read_at test sits in the join condition rather than a WHERE clause, so unread
        // messages stay in the result with NULL ms columns and still count in COUNT(messages._id).
        queryExecution.appendLeftOuterJoin(
            "message_states ms",
            "ms.message_id = messages._id AND ms.read_at IS NOT NULL"
        )
        // The joins to messages and message_states give one row per message, so grouping folds
        // them back to one row per group for the COUNT. lm is named only when it is joined.
        queryExecution.setGroupBy(
            if (queryExecution.isProjecting(Columns.LAST_MESSAGE)) "message_groups._id, lm.last_message"
            else "message_groups._id"
        )
    }

    /**
     * FROM is appended before any join, since each join condition refers to message_groups.
     */
    override fun prepareQuery(queryExecution: QueryExecution) {
        queryExecution.appendFrom(primaryTableName)

        if (queryExecution.isProjecting(Columns.LAST_MESSAGE)) {
            lastMessageQuery(queryExecution)
        }

        if (queryExecution.isProjecting(Columns.UNREAD_MESSAGES_COUNT)) {
            messagesQuery(queryExecution)
        }
    }

    companion object {
        /**
         * The init block reads AUTHORITY when the companion initializes, so reassigning it later
         * changes getContentUri but not the patterns already registered.
         */
        var AUTHORITY = "org.asdin.gd.events.MessageGroupProvider"

        @JvmStatic
        var URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        init {
            // 1: all message groups of a gathering, 2: a single message group
            URI_MATCHER.addURI(AUTHORITY, "gatherings/#/message_groups", 1)
            URI_MATCHER.addURI(AUTHORITY, "gatherings/#/message_groups/#", 2)
        }

        @JvmStatic
        fun getContentUri(gatheringId: Long): Uri {
            return Uri.parse("${ContentResolver.SCHEME_CONTENT}://$AUTHORITY/gatherings/$gatheringId/message_groups")
        }

        @JvmStatic
        fun getContentUri(gatheringId: Long, messageGroupId: Long): Uri {
            // Appends the group id, for example .../gatherings/7/message_groups/3, which matches
            // code 2.
            return ContentUris.withAppendedId(getContentUri(gatheringId), messageGroupId)
        }
    }
}
