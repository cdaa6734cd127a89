/*
 * One tier: an integer max defaulting to zero, plus an ordered string list defaulting to empty.
 */
package com.welsavo.app.brivetec.entity.labelconfig

data class TierConfig(
    val max: Int = 0,
    val order: List<String> = emptyList(),
)
