/*
 * Serializable banner display data whose every property defaults to empty text, an empty list,
 * zero or a default image.
 */
package com.welsavo.app.brivetec.entity.quavonia.banner

import java.io.Serializable

data class QuavoNiaBannerMetadata(
    val title: String = "",
    val description: String = "",
    val quavoNiaTypes: List<String> = emptyList(),
    val sort: Int = 0,
    val image: QuavoNiaBannerImage = QuavoNiaBannerImage()
) : Serializable
