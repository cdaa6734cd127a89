/*
 * Events a tab screen can receive. Only ChannelTabChanged carries data, an isRecommend flag; the
 * others are singleton signals.
 */
package com.welsavo.app.brivetec

sealed class TabEvent {
    data class ChannelTabChanged(val isRecommend: Boolean) : TabEvent()

    object Idle : TabEvent()
    object Refresh : TabEvent()
    object Selected : TabEvent()
    object Unselected : TabEvent()
    object ScrollToTop : TabEvent()
    object ProfileChanged : TabEvent()
    object ShowLoading : TabEvent()
    object HideLoading : TabEvent()
    object Reset : TabEvent()
}
