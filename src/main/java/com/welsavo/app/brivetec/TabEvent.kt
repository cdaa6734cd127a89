package com.welsavo.app.brivetec

/**
 * Tab events. Only ChannelTabChanged carries data; the rest are singletons.
 */
sealed class TabEvent {
    data class ChannelTabChanged(val isRecommend: Boolean) : TabEvent()

    object Refresh : TabEvent()
    object ScrollToTop : TabEvent()
    object ShowLoading : TabEvent()
    object HideLoading : TabEvent()
    object Reset : TabEvent()
}
