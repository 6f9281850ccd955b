/*
 * Shows a name's initials as an image. InitialsCircle passes the name and colors to
 * initialsCirclePainter, which builds an InitialsPainter, and displays the result in an Image
 * sized to the given Dp. The preview renders it with a sample name at 100 dp.
 */
package com.zenmebex.android.features.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zenmebex.android.features.core.ui.painters.InitialsPainter

@Composable
@Preview
fun InitialsCirclePreview() {
    InitialsCircle(
        fullName = "John Doe",
        size = 100.dp
    )
}

/**
 * Composable so its default colors can read MaterialTheme; use it directly where a Painter is
 * needed rather than an Image.
 */
@Composable
fun initialsCirclePainter(
    fullName: String,
    textColor: Color = MaterialTheme.colorScheme.primaryContainer,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
): Painter = InitialsPainter(fullName, textColor, backgroundColor)

@Composable
fun InitialsCircle(
    fullName: String,
    size: Dp,
    textColor: Color = MaterialTheme.colorScheme.primaryContainer,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier
) {
    // size is chained after the caller's modifier, so the requested Dp is applied as both width
    // and height.
    Image(
        painter = initialsCirclePainter(fullName, textColor, backgroundColor),
        contentDescription = "Initials",
        modifier = modifier.size(size)
    )
}
