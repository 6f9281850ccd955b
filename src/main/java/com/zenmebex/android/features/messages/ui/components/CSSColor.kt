package com.zenmebex.android.features.messages.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * A CSS custom property holding a colour, written as "name:rgba(r,g,b,a);" (no quotes).
 */
data class CSSColor(val name: String, val color: Color) {
    override fun toString(): String {
        val argb = color.toArgb()
        return "$name:rgba(${argb shr 16 and 255},${argb shr 8 and 255},${argb and 255},${color.alpha});"
    }
}
