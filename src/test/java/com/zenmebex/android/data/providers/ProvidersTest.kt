/*
 * Exercises the providers through the application's ContentResolver under Robolectric. It covers
 * the basic cycle of every provider, row URIs, separate gatherings, the replacement rules of likes
 * and social objects, the message group summary columns, and the joins and extra notifications
 * some providers add. Values are written and read back as strings. Notified URIs come from the
 * resolver's shadow, which records each notifyChange.
 */
package com.zenmebex.android.data.providers

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProvidersTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Every value is put as text; SQLite stores numeric text as a number in INTEGER columns.
     */
    private fun values(vararg pairs: Pair<String, Any>) =
        ContentValues().apply { pairs.forEach { put(it.first, it.second.toString()) } }

    /**
     * Reads each row's columns as strings in projection order; a database null comes back as null.
     */
    private fun rows(uri: Uri, vararg projection: String, sortOrder: String? = null): List<List<String?>> =
        resolver.query(uri, arrayOf(*projection), null, null, sortOrder)!!.use { cursor ->
            List(cursor.count) { row -> cursor.moveToPosition(row); List(projection.size) { cursor.getString(it) } }
        }

    private fun notified() = shadowOf(resolver).notifiedUris.map { it.uri }

    @Test
    fun everyProviderInsertsQueriesUpdatesAndDeletes() {
        // Video 1 in gathering 4 gives the events_videos row inserted below a video to join with.
        resolver.insert(VideoProvider.getContentUri(4), values("_id" to 1))
        // Providers whose row URIs are queried and updated directly.
        val withItems = listOf(
            PageProvider.getContentUri(4), TrackProvider.getContentUri(4), LikeProvider.getContentUri(4),
            SocialObjectProvider.getContentUri(4), MediaObjectProvider.getContentUri(4), EventProvider.getContentUri(4),
            EventSurveyProvider.getContentUri(4), MeetingSurveyProvider.getContentUri(4),
            MessageGroupProvider.getContentUri(4), MessageGroupParticipantProvider.getContentUri(4),
            MessageProvider.getContentUri(4),
        )
        // Providers exercised through their table URI only; the next test shows that at least
        // EventTrackProvider rejects a row URI.
        val collectionsOnly = listOf(
            EventTrackProvider.getContentUri(4), EventVideoProvider.getContentUri(4),
            VideoTermProvider.getContentUri(4), MessageStateProvider.getContentUri(4),
        )
        for (collection in withItems + collectionsOnly) {
            // The column is qualified with the table name, taken from the URI's last segment,
            // because joined queries can hold more than one _id.
            val id = "${collection.lastPathSegment}._id"
            // Each table gets row 5; only events_videos keeps video_id 1.
            val item = resolver.insert(collection, values("_id" to 5, "video_id" to 1).apply {
                if (collection.lastPathSegment != "events_videos") remove("video_id")
            })!!
            assertEquals(5, ContentUris.parseId(item))
            // Uses row URIs for withItems and the table URI for the rest; either way the update
            // hits the single row 5.
            val target = if (collection in withItems) item else collection
            assertEquals(collection.toString(), listOf(listOf("5")), rows(target, id))
            // Renumbers row 5 to 6; the read through the table URI confirms it.
            assertEquals(1, resolver.update(target, values("_id" to 6), null, null))
            assertEquals(listOf(listOf("6")), rows(collection, id))
            assertEquals(1, resolver.delete(collection, "_id = ?", arrayOf("6")))
            assertEquals(emptyList<List<String?>>(), rows(collection, id))
            // The insert, update and delete must together have notified both the table URI and the
            // URI used as target.
            assertTrue(notified().containsAll(listOf(collection, target)))
        }
    }

    @Test
    fun itemUrisActOnTheirRowAndGatheringsStayApart() {
        // EventTrackProvider matches no row URI, so the query throws.
        assertThrows(IllegalArgumentException::class.java) {
            rows(Uri.withAppendedPath(EventTrackProvider.getContentUri(1), "5"), "_id")
        }
        assertThrows(IllegalArgumentException::class.java) {
            // LikeProvider.getContentUri(1, 5) yields a row URI, and an insert through it is
            // expected to throw.
            resolver.insert(LikeProvider.getContentUri(1, 5), values("entity_id" to 1))
        }
        resolver.insert(PageProvider.getContentUri(1), values("_id" to 1, "body" to "one"))
        resolver.insert(PageProvider.getContentUri(1), values("_id" to 2, "body" to "two"))
        // The row URI limits the query to row 2.
        assertEquals(listOf(listOf("two")), rows(PageProvider.getContentUri(1, 2), "body"))
        assertEquals(1, resolver.delete(PageProvider.getContentUri(1, 1), null, null))
        assertEquals(listOf(listOf("two")), rows(PageProvider.getContentUri(1), "body"))
        // Gathering 2 reads its own file, gathering_2.db, which holds no pages.
        assertEquals(0, rows(PageProvider.getContentUri(2), "body").size)
    }

    @Test
    fun likesReplaceOnTheirKeyAndDeleteKeepsDirtyRows() {
        val likes = LikeProvider.getContentUri(1)
        resolver.insert(likes, values("entity_id" to 3, "kind" to "post"))
        // Same entity_id and kind as the first like, so LikeProvider replaces that row, now with
        // dirty_at 100.
        resolver.insert(likes, values("entity_id" to 3, "kind" to "post", "dirty_at" to 100))
        resolver.insert(likes, values("entity_id" to 4, "kind" to "post"))
        // Even a null selection spares rows with dirty_at set, so only the like of entity 4 is
        // deleted.
        assertEquals(1, resolver.delete(likes, null, null))
        assertEquals(listOf(listOf("3", "100")), rows(likes, "entity_id", "dirty_at"))
    }

    @Test
    fun socialObjectsReplaceByIdAndShowTheirLikes() {
        val objects = SocialObjectProvider.getContentUri(1)
        val likes = LikeProvider.getContentUri(1)
        resolver.insert(objects, values("_id" to 3, "kind" to "post"))
        // Same _id 3, so the row is replaced and its kind becomes photo.
        resolver.insert(objects, values("_id" to 3, "kind" to "photo"))
        resolver.insert(likes, values("entity_id" to 3, "kind" to "photo"))
        val liked = arrayOf(SocialObjectProvider.Columns._ID, "kind", SocialObjectProvider.Columns.LIKED)
        assertEquals(listOf(listOf("3", "photo", "3")), rows(objects, *liked))
        // Setting removed_at on the like turns LIKED to null and NOT_LIKED to 0 for the object.
        resolver.update(likes, values("removed_at" to 200), null, null)
        assertEquals(listOf(listOf("3", "photo", null)), rows(objects, *liked))
        assertEquals(listOf(listOf("0")), rows(objects, SocialObjectProvider.Columns.NOT_LIKED))
    }

    @Test
    fun messageGroupsHaveTheirLastMessageAndUnreadCount() {
        resolver.insert(MessageGroupProvider.getContentUri(1), values("_id" to 1, "name" to "Team"))
        resolver.insert(MessageGroupProvider.getContentUri(1), values("_id" to 2, "name" to "Empty"))
        // Messages 10, 11 and 12 are sent at 100, 300 and 200, so 11 is the last one.
        for ((id, sentAt) in listOf(10 to 100, 11 to 300, 12 to 200)) {
            resolver.insert(MessageProvider.getContentUri(1), values(
                "_id" to id, "message_group_id" to 1, "body" to "m$id", "sort_sent_at" to sentAt,
                "author_id" to 7, "author_kind" to "person", "content_type" to "text",
            ))
        }
        // Message 10 is read at 400, and message 12 gets a state without read_at, so 11 and 12
        // count as unread, giving 2.
        resolver.insert(MessageStateProvider.getContentUri(1), values("message_id" to 10, "read_at" to 400))
        resolver.insert(MessageStateProvider.getContentUri(1), values("message_id" to 12))
        val groups = rows(
            MessageGroupProvider.getContentUri(1), MessageGroupProvider.Columns._ID, MessageGroupProvider.Columns.NAME,
            MessageGroupProvider.Columns.LAST_MESSAGE, MessageGroupProvider.Columns.LAST_MESSAGE_SENT_AT,
            MessageGroupProvider.Columns.UNREAD_MESSAGES_COUNT, sortOrder = MessageGroupProvider.Columns._ID,
        )
        // LAST_MESSAGE is a JSON object holding the newest message's fields.
        val last = JSONObject(groups[0][2]!!)
        assertEquals(listOf(11, "m11", 300, 7, "person", "text"),
            listOf("id", "body", "sentAt", "authorId", "authorKind", "contentType").map { last.get(it) })
        // Dropping the JSON column leaves the id, the name, the last send time 300 and the unread
        // count 2.
        assertEquals(listOf("1", "Team", "300", "2"), groups[0].minus(groups[0][2]))
        // A group without messages has a null last message and time and an unread count of 0.
        assertEquals(listOf("2", "Empty", null, null, "0"), groups[1])
        // Only the unread count is projected, checking that it works without the other summary
        // columns.
        assertEquals(listOf(listOf("2"), listOf("0")), rows(MessageGroupProvider.getContentUri(1),
            MessageGroupProvider.Columns.UNREAD_MESSAGES_COUNT, sortOrder = MessageGroupProvider.Columns._ID))
    }

    @Test
    fun joinedColumnsAndNotifiedNeighbours() {
        val tracks = TrackProvider.getContentUri(1)
        resolver.insert(tracks, values("name" to "Main", "position" to 2))
        resolver.insert(tracks, values("name" to "Side", "position" to 1))
        // Sorting by position puts Side (1) before Main (2), whatever the insert order.
        assertEquals(listOf(listOf("Side"), listOf("Main")),
            rows(tracks, TrackProvider.Columns.NAME, sortOrder = TrackProvider.Columns.POSITION))

        resolver.insert(VideoProvider.getContentUri(1), values("_id" to 8))
        resolver.insert(EventVideoProvider.getContentUri(1), values("event_id" to 2, "video_id" to 8))
        // EventVideoProvider joins videos, so videos._id can be projected next to event_id.
        assertEquals(listOf(listOf("2", "8")), rows(EventVideoProvider.getContentUri(1), "event_id", "videos._id"))

        resolver.insert(EventTrackProvider.getContentUri(1), values("event_id" to 2, "track_id" to 1))
        resolver.insert(EventSurveyProvider.getContentUri(1), values("event_id" to 2, "survey_id" to 1))
        // Inserting an event track and an event survey each also notifies the events URI, giving
        // 2.
        assertEquals(2, notified().count { it == EventProvider.getContentUri(1) })
        resolver.insert(VideoTermProvider.getContentUri(1), values("video_id" to 8, "term_id" to 1))
        // An inserted video term also notifies the videos URI.
        assertTrue(notified().contains(VideoProvider.getContentUri(1)))
    }
}
