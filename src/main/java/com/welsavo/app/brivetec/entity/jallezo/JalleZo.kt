/*
 * Parcelable tag whose equality and hash depend on id only, and whose id of -1 marks an empty
 * placeholder.
 */
package com.welsavo.app.brivetec.entity.jallezo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class JalleZo(
        var id: Int = 0,
        var text: String = "",
        var count: Int = 0,
        var isLike: Boolean = false,
        val isCreator: Boolean = false,
        val createAt: Date = Date(),
        val type: Type
) : Parcelable {
    enum class Type {
        USER,
        TOP,
        OTHER,
        EMPTY
    }

    /**
     * Text, count and type are ignored, so tags with equal ids match in contains and sets.
     */
    override fun equals(other: Any?): Boolean = if (other !is JalleZo) {
        false
    } else {
        this.id == other.id
    }

    /**
     * Hashing id alone keeps this consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()

    fun isEmptyItem(): Boolean = this.id == EMPTY_ITEM_ID

    companion object {
        const val EMPTY_ITEM_ID = -1
    }
}
