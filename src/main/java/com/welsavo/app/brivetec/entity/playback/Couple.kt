/*
 * Groups selectable CoupleOption entries under one trigger label, and both default to empty.
 */
package com.welsavo.app.brivetec.entity.playback

data class Couple(
    val triggerLabel: String = "",
    val options: List<CoupleOption> = listOf()
)
