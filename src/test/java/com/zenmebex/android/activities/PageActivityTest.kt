/*
 * Runs PageActivity under Robolectric against gathering 15 with two page features: 3, which has a
 * page body, and 4, which has none. For each it checks the title, the HTML loaded into the
 * page_body WebView and the single Tracker log line. Setup stores the active gathering in
 * preferences and writes the features straight into gathering_15.db. The page body goes through
 * PageProvider.
 */
package com.zenmebex.android.activities

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.zenmebex.android.R
import com.zenmebex.android.data.Gathering
import com.zenmebex.android.data.GatheringDatabase
import com.zenmebex.android.data.providers.PageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storeFeatures() {
        app.getSharedPreferences(Gathering.PREFERENCES, 0).edit().putLong(Gathering.ACTIVE_GATHERING_ID, 15).commit()
        GatheringDatabase(app, 15).use {
            it.writableDatabase.execSQL("INSERT INTO features (_id, type, label) VALUES (3, 'pages', 'Venue'), (4, 'pages', 'Empty')")
        }
        app.contentResolver.insert(PageProvider.getContentUri(15),
            ContentValues().apply { put("feature_id", 3); put("body", "<h1>Hall A</h1>") })
    }

    /** Starts the screen as Android does and waits until its page has loaded and the view is tracked. */
    private fun start(featureId: Long): ActivityController<PageActivity> {
        // Clears logs from earlier starts, so the wait below sees only this start's Tracker line.
        ShadowLog.clear()
        val controller = Robolectric.buildActivity(PageActivity::class.java,
            Intent(app, PageActivity::class.java).putExtra("feature_id", featureId)).setup()
        // Makes up to 100 passes; while no Tracker log exists, each pass sleeps 20 ms and runs
        // queued main-thread work, so the wait lasts about two seconds at most.
        repeat(100) {
            if (ShadowLog.getLogsForTag("Tracker").isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        return controller
    }

    private fun body(controller: ActivityController<PageActivity>) =
        shadowOf(controller.get().findViewById<WebView>(R.id.page_body))

    @Test
    fun showsAndTracksTheFeaturesPage() {
        val controller = start(3)
        // The title is the feature's label, Venue for feature 3.
        assertEquals("Venue", controller.get().title)
        // The stored fragment is wrapped in a whole page whose body holds it unchanged.
        assertTrue(body(controller).lastLoadDataWithBaseURL.data.contains("<body><h1>Hall A</h1></body>"))
        assertEquals(listOf("screen=pages/show title=Venue path=/apps/2700/gatherings/15/pages/3"),
            ShadowLog.getLogsForTag("Tracker").map { it.msg })

        // A page reached through a link must survive recreate, so the WebView's history is
        // expected back on the new instance.
        body(controller).pushEntryToHistory("https://example.org/hall-a")
        controller.recreate()
        assertEquals("https://example.org/hall-a", controller.get().findViewById<WebView>(R.id.page_body)!!
            .copyBackForwardList().currentItem!!.url)
    }

    @Test
    fun aFeatureWithoutPageLeavesTheViewBlankButTracked() {
        val controller = start(4)
        // Feature 4 has no page row, so nothing is loaded into the WebView, yet the view is still
        // tracked.
        assertNull(body(controller).lastLoadDataWithBaseURL)
        assertEquals(listOf("screen=pages/show title=Empty path=/apps/2700/gatherings/15/pages/4"),
            ShadowLog.getLogsForTag("Tracker").map { it.msg })
    }
}
