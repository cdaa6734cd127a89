/*
 * Three singleton screen states, each built with a private integer that no outside code can read.
 */
package ui.state

sealed class ScreenState(private val state: Int) {
    object Idle : ScreenState(0)
    object Active : ScreenState(1)
    object Closed : ScreenState(2)
}
