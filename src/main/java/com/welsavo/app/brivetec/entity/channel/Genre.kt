package com.welsavo.app.brivetec.entity.channel

import java.io.Serializable

class Genre(
    val id: Int, // Genre ID ,流派編號
    val title: String, // 流派名字
    val options: List<Option>,
    val showIcon: Boolean // 是否顯示 icon
) : PlacementItem, Serializable {
    companion object {
        /**
         * Same value as Option.ID_ALL, so the two can't be told apart numerically.
         */
        const val ID_UNDEFINED = -1 // 未定義的 ID
    }
}
