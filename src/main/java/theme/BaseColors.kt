package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.welsavo.app.brivetec.R

/**
 * The app's base text colours for Compose, taken from its colour resources.
 */
object BaseColors {
    val textPrimary: Color
        @Composable @ReadOnlyComposable get() = colorResource(R.color.text_white)
}
