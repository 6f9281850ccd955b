package com.zenmebex.android.features.core.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import java.util.TimeZone

/**
 * The app's design colours, taken from the current theme.
 */
class DesignColors(val text: Color)

/**
 * Picks one of the design colours.
 */
fun interface DesignColor {
    fun pick(colors: DesignColors): Color
}

@Composable
fun designColorFor(color: DesignColor): Color =
    color.pick(DesignColors(text = MaterialTheme.colorScheme.onSurfaceVariant))

@Composable
fun timezone(): TimeZone = TimeZone.getDefault()
