/*
 * Pairs a label position with an integer tier and a rank index.
 */
package com.welsavo.app.brivetec.entity.labelconfig

data class DramaLabelPlacement(
    val position: DramaLabelPosition,
    val tier: Int,
    val rankIndex: Int,
)
