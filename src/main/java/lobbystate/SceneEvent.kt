package lobbystate

import app.promo.state.AboveScreenData
import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel

/**
 * One-off things the lobby screen shows or does; None once handled.
 */
sealed class SceneEvent {
    object None : SceneEvent()
    object Loading : SceneEvent()
    object Ready : SceneEvent()
    object Closed : SceneEvent()
    object Dismissed : SceneEvent()
    object PressBackAgain : SceneEvent()
    object ForceUpdate : SceneEvent()
    object Expired : SceneEvent()
    object MediaRouteNeedVip : SceneEvent()
    data class Announcement(val announcement: api.model.Announcement) : SceneEvent()
    data class IntegrateDialog(val times: Int) : SceneEvent()
    data class Expiry(val timestampMillis: Long) : SceneEvent()
    data class UpgradeVipDialog(val times: Int) : SceneEvent()
    data class AboveScreen(val aboveScreenData: AboveScreenData) : SceneEvent()
    data class PageTarget(val page: LobbyViewModel.Page) : SceneEvent()
}
