package app.torlavia

import app.eventbus.BaseEvent

/**
 * A sealed set of stateless singleton events built on BaseEvent, so receivers can match every case
 * exhaustively with when.
 */
sealed class TorlaviaState : BaseEvent() {
    object TorlaviaReplay : TorlaviaState()

    object TorlaviaClose : TorlaviaState()

    data object TorlaviaAutoNextEpisode: TorlaviaState()

    object TorlaviaDismiss: TorlaviaState()

    object TorlaviaRecommend: TorlaviaState()
}
