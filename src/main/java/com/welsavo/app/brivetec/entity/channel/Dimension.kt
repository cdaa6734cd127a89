/*
 * Holds a filter dimension's options and the set of selected option IDs, turning that selection
 * into a query string and a label. setSelectedId fills the set, and the two getters read it, with
 * ID_ALL and then ID_OTHER taking precedence over ordinary IDs.
 */
package com.welsavo.app.brivetec.entity.channel

import app.support.isNotBlankText
import java.io.Serializable

data class Dimension(
    val id: Int, // dimension ID
    val label: String, // 標題
    val options: List<Option>
) : Serializable {

    /**
     * Declared in the body, so equals and hashCode ignore it; the set keeps insertion order, so
     * firstOrNull returns the earliest added ID.
     */
    private val selectedIdSet = mutableSetOf<Int>()

    fun getComposedSelectedId(): String {
        return if (selectedIdSet.contains(Option.ID_ALL)) {
            ""

        } else if (selectedIdSet.contains(Option.ID_OTHER)) {
            val stringBuilder = StringBuilder()
            // Joins every non-negative option ID, not just selected ones, so IDs -1, 3, 1 give
            // "-1.3".
            val sortedIds = options.filter { it.id >= 0 }
                .map { it.id }
                .sorted()
            sortedIds.forEachIndexed { index, id ->
                stringBuilder.append(id)
                if (index != sortedIds.lastIndex) stringBuilder.append(".")
            }

            if (stringBuilder.isNotEmpty()) {
                stringBuilder.insert(0, "-")
            }
            stringBuilder.toString()

        } else {
            selectedIdSet.firstOrNull()?.toString() ?: ""
        }
    }

    fun getSelectedLabel(): String {
        val option = when {
            selectedIdSet.contains(Option.ID_ALL) -> options.first()
            selectedIdSet.contains(Option.ID_OTHER) -> options.last()

            else -> options.firstOrNull { it.isSelected }!!
        }
        return if (option.alternative.isNotBlankText()) option.alternative else option.keyDisplayString
    }

    fun setSelectedId(selectedId: Int, previousSelectedId: Int? = null) {
        previousSelectedId?.let { selectedIdSet.remove(it) }
        selectedIdSet.add(selectedId)
    }
}
