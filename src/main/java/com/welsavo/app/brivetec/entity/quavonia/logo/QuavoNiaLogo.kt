/*
 * Serializable pair of a logo position and URL, both defaulting to empty text.
 */
package com.welsavo.app.brivetec.entity.quavonia.logo

import java.io.Serializable

data class QuavoNiaLogo(
    val position: String = "",
    val url: String = ""
) : Serializable
