/*
 * Reduces three flags to one boolean by logical AND; nothing here actually suspends.
 */
package com.welsavo.app.brivetec.ui.lobby

/**
 * 視為「在畫面上」的合併條件，三個來源皆為 true 才成立
 */
internal class OnScreenCombiner {

    suspend fun combine(visible: Boolean, eligible: Boolean, dialogVisible: Boolean): Boolean {
        return visible && eligible && dialogVisible
    }
}
