/*
 * Stop and reset commands as a separate Action hierarchy, which PlayerReducer passes through
 * unchanged.
 */
package player.redux

import redux.Action

sealed class PlayerControlAction : Action() {

    object PlayerStopAction : PlayerControlAction()

    object PlayerResetAction : PlayerControlAction()
}
