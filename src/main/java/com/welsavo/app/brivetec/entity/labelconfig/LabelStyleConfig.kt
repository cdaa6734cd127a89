/*
 * Raw style fields, with colours and alpha kept as strings, defaulting to dark text on opaque
 * white.
 */
package com.welsavo.app.brivetec.entity.labelconfig

data class LabelStyleConfig(
    val text: String = "",
    val imageUrl: String? = null,
    val imageLargeUrl: String? = null,
    val iconUrl: String? = null,
    val textColor: String = "#1F1F1F",
    val bgColor: String = "#FFFFFF",
    val bgAlpha: String = "1.0",
)
