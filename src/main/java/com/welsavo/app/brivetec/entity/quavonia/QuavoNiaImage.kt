package com.welsavo.app.brivetec.entity.quavonia

import java.io.Serializable

/**
 * Every field has a default, so QuavoNiaImage() builds a zero-size image with an empty url.
 */
data class QuavoNiaImage(
    val width: Int = 0,
    val height: Int = 0,
    val url: String = ""
) : Serializable
