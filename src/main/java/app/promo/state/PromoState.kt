/*
 * Promo screen states, where singleton objects mark steps without data and classes carry values
 * such as counts, a page or an announcement.
 */
package app.promo.state

import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel

sealed class PromoState {
    object Loading : PromoState()
    object Ready : PromoState()
    object Idle : PromoState()
    class Expiry(val expiredAt: Long) : PromoState()
    class AboveScreen(val aboveScreenData: AboveScreenData) : PromoState()
    class RetryCount(val times: Int) : PromoState()
    class ShowCount(val times: Int) : PromoState()
    object Pending : PromoState()
    class PageTarget(val page: LobbyViewModel.Page) : PromoState()
    object Shown : PromoState()
    object Dismissed : PromoState()
    /**
     * Fully qualified because the nested Announcement class name would otherwise shadow the
     * api.model type.
     */
    class Announcement(val announcement: api.model.Announcement) : PromoState()
    object Expired : PromoState()
    object Cleared : PromoState()
    object Closed : PromoState()
}
