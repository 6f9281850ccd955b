/*
 * Reads the group's messages from MessageProvider into Compose state and hands them to
 * WebViewMessageList, which calls markRead back for a message. Each markRead writes a read state
 * through MessageStateProvider and then reloads the whole list. The viewed flags therefore come
 * from the database, not from an in-memory change. loadMessages needs gatheringId and
 * messageGroupId set, which onCreate does before its first call.
 */
package com.zenmebex.android.features.messages.ui

import android.content.ContentValues
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.zenmebex.android.data.Gathering
import com.zenmebex.android.data.providers.MessageProvider
import com.zenmebex.android.data.providers.MessageProvider.Columns
import com.zenmebex.android.data.providers.MessageStateProvider
import com.zenmebex.android.features.messages.model.Message
import com.zenmebex.android.features.messages.ui.components.WebViewMessageList
import java.time.Instant

/**
 * The messages of one group of the active gathering, newest first, started with the long extra
 * "message_group_id". Each message shown unread is marked read.
 */
class MessageGroupActivity : ComponentActivity() {
    /**
     * Replacing this value, as loadMessages does, makes the list recompose with the new messages.
     */
    private val messages = mutableStateOf(emptyList<Message>())
    private val scrollState = mutableStateOf<Message?>(null)
    private var gatheringId = 0L
    private var messageGroupId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gatheringId = Gathering.getActive(this).id
        // Without the extra the id is 0, and the list stays empty unless a group has _id 0.
        messageGroupId = intent.getLongExtra("message_group_id", 0)
        loadMessages()
        // Opens at the newest message.
        scrollState.value = messages.value.firstOrNull()
        setContent {
            MaterialTheme {
                WebViewMessageList(messages, Modifier.fillMaxSize(), scrollState, ::markRead)
            }
        }
    }

    private fun loadMessages() {
        // The cursor is read by index below, so this order fixes which position holds which field,
        // for example 0 the id, 4 the send time and 7 viewed.
        val projection = arrayOf(
            Columns._ID, Columns.BODY, Columns.AUTHOR_NAME, Columns.AUTHOR_PHOTO_URL,
            Columns.SORT_SENT_AT, Columns.IS_AUTHOR, Columns.CONTENT_TYPE, Columns.VIEWED,
        )
        // A null cursor from the resolver leaves the previous list in place.
        contentResolver.query(
            MessageProvider.getContentUri(gatheringId), projection, "${Columns.MESSAGE_GROUP_ID} = ?",
            arrayOf(messageGroupId.toString()), "${Columns.SORT_SENT_AT} DESC",
        )?.use { cursor ->
            messages.value = List(cursor.count) {
                cursor.moveToPosition(it)
                // The author name is null when the left join found no participant and is shown as
                // empty; is_author and viewed come back as 1 or 0.
                Message(
                    cursor.getString(0),
                    cursor.getString(1),
                    Message.Author(cursor.getString(2).orEmpty(), cursor.getString(3)),
                    Instant.ofEpochMilli(cursor.getLong(4)),
                    cursor.getInt(5) == 1,
                    cursor.getString(6),
                    cursor.getInt(7) == 1,
                )
            }
        }
    }

    private fun markRead(message: Message) {
        contentResolver.insert(
            MessageStateProvider.getContentUri(gatheringId),
            ContentValues().apply {
                put("message_id", message.id)
                // Setting read_at makes the message's VIEWED subquery yield 1 on the reload below.
                put("read_at", System.currentTimeMillis())
            },
        )
        loadMessages()
    }
}
