/*
 * Describes how a label renders: either an image with an optional large variant and fallback text,
 * or coloured text with an optional icon.
 */
package com.welsavo.app.brivetec.entity.labelconfig

import androidx.compose.ui.graphics.Color

sealed class DramaLabelStyle {
    data class Image(
        val imageUrl: String,
        val imageLargeUrl: String? = null,
        val fallbackText: String = "",
    ) : DramaLabelStyle()

    data class Text(
        val text: String,
        val textColor: Color,
        val backgroundColor: Color,
        val iconUrl: String? = null,
    ) : DramaLabelStyle()
}
