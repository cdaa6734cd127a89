/*
 * Redux actions that raise an error with a message and numeric code, or retry or dismiss it.
 */
package app.player.event

import redux.Action

sealed class ErrorEvent : Action() {
    data class Throw(val error: String, val errorCode: Int) : ErrorEvent()
    object ErrorRetry : ErrorEvent()
    object ErrorDismiss : ErrorEvent()
}
