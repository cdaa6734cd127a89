/*
 * Describes one choice in a dimension or genre, reserving IDs -1 and -2 for all and other, with a
 * selected flag outside equals.
 */
package com.welsavo.app.brivetec.entity.channel

import app.support.isNotBlankText
import com.welsavo.app.brivetec.entity.Selectable
import java.io.Serializable

data class Option(
    val id: Int, // 非負值代表正式ID。負數若是-1為全部(ID_ALL)，-2為其他(ID_OTHER)
    val key: String,
    val alternative: String
) : Selectable, Serializable {

    override var isSelected: Boolean = false

    companion object {
        const val ID_ALL = -1
        const val ID_OTHER = -2
    }

    val keyDisplayString: String
        get() {
            if (key.isNotBlankText()) {
                // Keeps the text after the last slash, so "a/b" gives "b".
                return key.split("/").last()
            } else {
                return ""
            }
        }
}
