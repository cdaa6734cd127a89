/*
 * Supplies content with the given content color and a text style merged over the current
 * LocalTextStyle, so fields that textStyle leaves unspecified keep the surrounding values.
 */
package ui.compose

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun ProvideContentColorTextStyle(contentColor:Color, textStyle:TextStyle, content:@Composable () -> Unit) {
    val mergedStyle = LocalTextStyle.current.merge(textStyle)
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides mergedStyle,
        content = content
    )
}
