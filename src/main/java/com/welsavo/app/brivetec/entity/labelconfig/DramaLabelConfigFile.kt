/*
 * Holds string-keyed position tiers and label styles; both maps default to empty.
 */
package com.welsavo.app.brivetec.entity.labelconfig

data class DramaLabelConfigFile(
    val positions: Map<String, PositionConfig> = emptyMap(),
    val labels: Map<String, LabelStyleConfig> = emptyMap(),
)
