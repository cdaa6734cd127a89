/*
 * Value holder pairing a Picture with a Compose Offset, with data-class equality.
 */
package norlavo

import android.graphics.Picture
import androidx.compose.ui.geometry.Offset

internal data class PictureData(val picture: Picture, val offset: Offset)
