/*
 * Wraps a single banner image URL, defaulting to an empty string.
 */
package com.welsavo.app.brivetec.entity.quavonia.banner

import java.io.Serializable

data class QuavoNiaBannerImage(
    val url: String = "",
) : Serializable
