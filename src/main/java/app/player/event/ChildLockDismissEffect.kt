/*
 * A redux action hierarchy whose only case is the Dismiss object.
 */
package app.player.event

import redux.Action

sealed class ChildLockDismissEffect : Action() {
    object Dismiss : ChildLockDismissEffect()
}
