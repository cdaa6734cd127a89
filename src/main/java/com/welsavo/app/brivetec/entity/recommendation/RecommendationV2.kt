/*
 * Serializable, immutable recommendation placement for a channel, holding drama ids with resolved
 * details, plus sorting and insertion-order fields.
 */
package com.welsavo.app.brivetec.entity.recommendation

import app.drama3.DramaDetail
import java.io.Serializable

data class RecommendationV2(
    val channelId: String,
    val title: String,
    val type: String,
    val logicType: String,
    val sorting: Int,
    val groupType: String,
    val groupId: String,
    val dramaIds: List<String>,
    val dramas: List<DramaDetail>,
    val resultType: String,
    /**
     * 版位插入順序；
     * 值為 [PLACEMENT_INSERTION_ORDER_INVISIBLE] (-1) 時代表此版位不顯示。
     */
    val placementInsertionOrder: Int
) : Serializable {
    companion object {
        /**
         * A compile-time constant, so callers can test placementInsertionOrder without repeating
         * the literal.
         */
        const val PLACEMENT_INSERTION_ORDER_INVISIBLE = -1
    }
}
