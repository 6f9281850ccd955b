/*
 * Drives MessageGroupActivity under Robolectric. Rows for gathering 9 go in through the group,
 * participant and message content providers, that id is stored as the active gathering, and the
 * activity is launched with a group id. The WebView shadow keeps each evaluated script; the test
 * fires the full-progress callback by hand and parses the JSON passed to Client.setMessages.
 * Unread counts read before and after launch show that opening the screen marks messages read.
 */
package com.zenmebex.android.features.messages.ui

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.zenmebex.android.data.Gathering
import com.zenmebex.android.data.providers.MessageGroupParticipantProvider
import com.zenmebex.android.data.providers.MessageGroupProvider
import com.zenmebex.android.data.providers.MessageProvider
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Keeps every script, and reports the page loaded once a URL is, as a device's WebView would. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /**
     * Scripts are kept in call order, so a test can check the first and the last.
     */
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    /**
     * Reports 0 until a URL has been loaded and 100 after that.
     */
    @Implementation
    fun getProgress(): Int = if (lastLoadedUrl == null) 0 else 100
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MessageGroupActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = ZoneId.systemDefault()

    /**
     * Every value is stored as its toString text, so numbers reach the provider as strings.
     */
    private fun insert(uri: android.net.Uri, vararg pairs: Pair<String, Any>) =
        app.contentResolver.insert(uri, ContentValues().apply { pairs.forEach { put(it.first, it.second.toString()) } })

    /**
     * Depth-first search that returns the first WebView under the view, or null if there is none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    private fun start(groupId: Long): WebView? {
        // commit writes synchronously, so gathering 9 is stored before the activity starts.
        app.getSharedPreferences(Gathering.PREFERENCES, 0).edit().putLong(Gathering.ACTIVE_GATHERING_ID, 9).commit()
        val activity = Robolectric.buildActivity(MessageGroupActivity::class.java,
            Intent(app, MessageGroupActivity::class.java).putExtra("message_group_id", groupId)).setup().get()
        // Runs posted work so that setup, including any database reads, finishes before the view
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idle()
        return webViewIn(activity.window.decorView)
    }

    private fun unread(groupId: Long) = app.contentResolver.query(
        MessageGroupProvider.getContentUri(9, groupId), arrayOf(MessageGroupProvider.Columns.UNREAD_MESSAGES_COUNT),
        null, null, null,
    )!!.use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun showsTheGroupsMessagesByDayAndMarksThemRead() {
        insert(MessageGroupProvider.getContentUri(9), "_id" to 1, "name" to "Team")
        insert(MessageGroupParticipantProvider.getContentUri(9), "message_group_id" to 1, "participant_id" to 7,
            "participant_kind" to "person", "name" to "Ada Lovelace", "photo_url" to "https://example.org/ada.png", "is_current_user" to 0)
        insert(MessageGroupParticipantProvider.getContentUri(9), "message_group_id" to 1, "participant_id" to 8,
            "participant_kind" to "person", "name" to "Me", "is_current_user" to 1)
        val today = LocalDate.now(zone)
        // Messages 1 to 4: one 100 days ago by participant 7, two 3 days ago by 8 and then 7, and
        // one today by 8.
        val sent = listOf(today.minusDays(100) to 7, today.minusDays(3) to 8, today.minusDays(3) to 7, today to 8)
        sent.forEachIndexed { i, (day, author) ->
            insert(MessageProvider.getContentUri(9), "_id" to i + 1, "message_group_id" to 1, "body" to "m${i + 1}",
                "sort_sent_at" to day.atTime(9, i).atZone(zone).toInstant().toEpochMilli(),
                "author_id" to author, "author_kind" to "person", "content_type" to "text")
        }
        // All four messages start unread.
        assertEquals(4, unread(1))

        val webView = start(1)!!
        val page = Shadow.extract<RecordingWebView>(webView)
        assertEquals("file:///android_asset/messages/index.html", page.lastLoadedUrl)
        assertEquals(0, unread(1))

        // Simulates the page finishing loading. The scripts checked below are read only after this
        // call and the looper idle that follows it.
        page.webChromeClient.onProgressChanged(webView, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.scripts[0].startsWith("document.querySelector('style#theme').innerHTML=':root{--date:rgba("))
        // The payload is an array of [day label, messages] pairs, in the order the days are shown.
        val groups = Json.parseToJsonElement(page.scripts.single { it.startsWith("Client.setMessages(") }
            .removePrefix("Client.setMessages(").removeSuffix(")")) as JsonArray
        val dayLabels = groups.map { it.jsonArray[0].jsonPrimitive.content }
        // The label depends on how far back the day is: 100 days ago shows weekday, date and year;
        // 3 days ago shows just the weekday; today shows the time of its only message, 09:03,
        // since message i+1 was sent at 09:0i.
        val expected = listOf(
            DateTimeFormatter.ofPattern("EEE, MMM d, yyyy").format(today.minusDays(100)),
            DateTimeFormatter.ofPattern("EEE").format(today.minusDays(3)), "09:03",
        )
        assertEquals(expected, dayLabels)
        val messages = groups.map { day -> day.jsonArray[1].jsonArray.map { it.jsonObject } }
        // Messages stay grouped by day in sending order.
        assertEquals(listOf(listOf("1"), listOf("2", "3"), listOf("4")),
            messages.map { day -> day.map { it["id"]!!.jsonPrimitive.content } })
        val first = messages[0][0]
        // Participant 7 is not the current user, and message 1 (i = 0) was sent at 09:00.
        assertEquals(listOf("m1", "Ada Lovelace", "https://example.org/ada.png", "09:00", "false", "text"),
            listOf("body", "authorName", "authorAvatar", "timestamp", "isCurrentUser", "contentType").map { first[it]!!.jsonPrimitive.content })
        assertEquals("true", messages[2][0]["isCurrentUser"]!!.jsonPrimitive.content)
        // The last script scrolls to the newest message.
        assertEquals("Client.scrollTo('4')", page.scripts.last())
    }

    @Test
    fun aGroupWithoutMessagesLoadsNoPage() {
        insert(MessageGroupProvider.getContentUri(9), "_id" to 2, "name" to "Quiet")
        assertEquals(null, Shadow.extract<RecordingWebView>(start(2)!!).lastLoadedUrl)
    }
}
