/*
 * Named, serializable filter carrying a list of options that can be used as a placement item.
 */
package com.welsavo.app.brivetec.entity.channel

import java.io.Serializable

data class PredefinedFilter(
        val id: Int,
        val name: String,
        val options: List<Option>,
        val showIcon: Boolean
) : PlacementItem, Serializable {
    companion object {
        const val ID_UNDEFINED = -1
    }
}
