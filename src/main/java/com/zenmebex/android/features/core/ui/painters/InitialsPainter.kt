/*
 * Draws a circle filled with the background color and centers on it the first letter of each
 * space-separated word of the name, sized to the shorter side of the draw area. The initials are
 * recomputed on every draw.
 */
package com.zenmebex.android.features.core.ui.painters

import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb

internal class InitialsPainter(
    private val fullName: String,
    val textColor: Color,
    val backgroundColor: Color
) : Painter() {

    // Empty parts (repeated, leading or trailing spaces) have no first letter
    private val initials: String
        get() = fullName.split(" ").filter { it.isNotEmpty() }.map { it.first() }.joinToString("")

    /**
     * An unspecified intrinsic size lets the painter take whatever bounds the layout gives it.
     */
    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        val paint = Paint().apply {
            color = textColor.toArgb()
            // Text size is the shorter side divided by 2.2, so a 44x40 area gives a text size of
            // about 18.2 px.
            textSize = size.minDimension / 2.2f
            isAntiAlias = true
        }

        // Center the text
        val xPos = center.x - paint.measureText(initials) / 2
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs vertically.
        val yPos = center.y - (paint.descent() + paint.ascent()) / 2

        drawCircle(
            color = backgroundColor,
            radius = size.minDimension / 2
        )

        drawContext.canvas.nativeCanvas.drawText(
            initials,
            xPos,
            yPos,
            paint
        )
    }
}
