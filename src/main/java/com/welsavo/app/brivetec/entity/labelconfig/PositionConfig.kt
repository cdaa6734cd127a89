/*
 * Lists the tiers configured for one position; the list defaults to empty.
 */
package com.welsavo.app.brivetec.entity.labelconfig

data class PositionConfig(
    val tier: List<TierConfig> = emptyList(),
)
