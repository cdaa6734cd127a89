package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.welsavo.app.brivetec.R

/**
 * The colours of the home page's Compose rows, taken from the app's colour resources.
 */
object ThemeColors {
    val titleText: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.text_white)
    val background: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.gray28x)
    val chipSelectedBackground: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.white)
    val chipSelectedText: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.black)
    val chipText: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.text_white)
    val textHint: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.white_60)
}
