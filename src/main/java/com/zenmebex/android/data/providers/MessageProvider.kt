/*
 * Serves each gathering's messages through AbstractProvider. Every message is joined to the
 * participant row of its group that matches its author's id and kind. A query can therefore read
 * the author's name, photo and current-user flag next to the message.
 */
package com.zenmebex.android.data.providers

import android.content.ContentResolver
import android.content.UriMatcher
import android.net.Uri
import android.provider.BaseColumns
import com.zenmebex.android.data.QueryExecution

class MessageProvider : AbstractProvider() {
    override fun getPrimaryTableName(): String = "messages"

    override fun getUriMatcher(): UriMatcher = URI_MATCHER

    /**
     * Names are qualified with messages. or the alias p because the joined participants table also
     * has _id and message_group_id. The aliased columns come back as author_name, author_photo_url
     * and is_author.
     */
    interface Columns : BaseColumns {
        companion object {
            const val _ID = "messages._id"
            const val MESSAGE_GROUP_ID = "messages.message_group_id"
            const val BODY = "messages.body"
            const val SORT_SENT_AT = "messages.sort_sent_at"
            const val CONTENT_TYPE = "messages.content_type"
            const val AUTHOR_NAME = "p.name AS author_name"
            const val AUTHOR_PHOTO_URL = "p.photo_url AS author_photo_url"
            const val IS_AUTHOR = "p.is_current_user AS is_author"
            /**
             * Yields 1 when at least one state row of the message has a read_at, else 0. A state
             * row whose read_at is null leaves it at 0.
             */
            const val VIEWED =
                "EXISTS (SELECT 1 FROM message_states WHERE message_states.message_id = messages._id AND message_states.read_at IS NOT NULL) AS viewed"
        }
    }

    override fun prepareQuery(queryExecution: QueryExecution) {
        // The join is left outer, so a message whose author has no participant row still appears,
        // with null author columns.
        super.prepareQuery(queryExecution)
        // The author is the participant of the message's group with the message's author id and kind.
        queryExecution.appendLeftOuterJoin(
            "message_groups_participants p",
            "p.message_group_id = messages.message_group_id AND p.participant_id = messages.author_id AND p.participant_kind = messages.author_kind"
        )
    }

    companion object {
        const val AUTHORITY = "org.asdin.gd.events.MessageProvider"

        @JvmStatic
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        init {
            // 1: all messages of a gathering, 2: a single message
            URI_MATCHER.addURI(AUTHORITY, "gatherings/#/messages", 1)
            URI_MATCHER.addURI(AUTHORITY, "gatherings/#/messages/#", 2)
        }

        @JvmStatic
        fun getContentUri(gatheringId: Long): Uri {
            return Uri.parse("${ContentResolver.SCHEME_CONTENT}://$AUTHORITY/gatherings/$gatheringId/messages")
        }
    }
}
