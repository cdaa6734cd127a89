/*
 * Wraps a single id string and implements java.io.Serializable.
 */
package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

data class CoupleMetadata(
    val id: String = ""
) : Serializable
