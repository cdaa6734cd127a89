/*
 * Serializable label whose colour getters return fixed defaults whenever the stored colour fails
 * the hex-colour check.
 */
package com.welsavo.app.brivetec.entity

import app.support.matchesHexColor
import java.io.Serializable

data class Label(
        val id: Int = UNKNOWN,
        val text: String,
        private val textColor: String,
        private val bgColor: String
) : Serializable {

    companion object {
        /**
         * Id used when none is given.
         */
        private const val UNKNOWN = -1
    }

    fun getBackgroundColorString(): String = if (matchesHexColor(bgColor)) bgColor else "#FF14C856"

    fun getTextColorString(): String = if (matchesHexColor(textColor)) textColor else "#FFFFFFFF"

}
