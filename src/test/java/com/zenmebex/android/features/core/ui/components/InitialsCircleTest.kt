/*
 * Checks that InitialsCircle draws two-letter initials in the text colour, centred on a circle
 * filled with the fill colour. It composes the preview and a real circle in one column, runs the
 * main looper, draws the content view onto a bitmap canvas and reads Robolectric's record of the
 * drawn text and circles.
 */
package com.zenmebex.android.features.core.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InitialsCircleTest {
    @Test
    fun drawsTheInitialsCentredOnAFilledCircle() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                InitialsCirclePreview()
                InitialsCircle("  Ada   Lovelace ", 50.dp, Color.Black, Color.Yellow)
            }
        }
        // Runs pending composition and layout, so the content view is measured before its size is
        // used for the bitmap.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<android.view.View>(android.R.id.content)!!
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.draw(canvas)

        val drawn = shadowOf(canvas)
        // The preview draws first, so later checks read index 1; the padded, doubly spaced name
        // still gives "AL".
        assertEquals(listOf("JD", "AL"), List(drawn.textHistoryCount) { drawn.getDrawnTextEvent(it).text })
        assertEquals(Color.Black.toArgb(), drawn.getDrawnTextEvent(1).paint.color)
        val circle = drawn.getDrawnCircle(1)
        assertEquals(Color.Yellow.toArgb(), circle.paint.color)
        val text = drawn.getDrawnTextEvent(1)
        val width = text.paint.measureText("AL")
        // The text's x is its left edge, so adding half the measured width gives its centre, which
        // must be within half a pixel of the circle's.
        assertEquals(circle.centerX, text.x + width / 2, 0.5f)
        // The diameter must be 2.2 text sizes: a 50px circle means text of about 22.7px.
        assertEquals(circle.radius * 2, text.paint.textSize * 2.2f, 0.5f)
    }
}
