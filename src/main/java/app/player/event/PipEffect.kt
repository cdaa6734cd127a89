/*
 * Redux Pip effects: ShowPipMode carries a button title, and the two empty objects carry no data.
 */
package app.player.event

import redux.Action

sealed class PipEffect : Action() {
    data class ShowPipMode(val buttonTitle: String) : PipEffect()
    object PipEffectEmpty : PipEffect()
    object PipEffectEmptyAlt : PipEffect()
}
