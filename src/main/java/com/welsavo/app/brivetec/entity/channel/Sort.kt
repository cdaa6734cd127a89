/*
 * Describes one selectable sort choice: a field to sort by, a direction and a display label.
 */
package com.welsavo.app.brivetec.entity.channel

import com.welsavo.app.brivetec.entity.Selectable

import java.io.Serializable

data class Sort(
        val id: Int,
        val value: SortBy = SortBy.LAST_PUBLISH,
        val label: String,
        val order: OrderBy = OrderBy.DESC
) : Selectable, Serializable {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore the
     * selection state.
     */
    override var isSelected: Boolean = false

    enum class OrderBy {
        DESC,
        ASC
    }

    enum class SortBy {
        USER_RATING_AVG,
        VIEW_COUNT_LAST_7_DAYS,
        LAST_PUBLISH;
    }
}
