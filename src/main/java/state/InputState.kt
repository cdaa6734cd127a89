package state

/**
 * The comment input's events: the send button's state, clearing, focus and the keyboard.
 */
abstract class InputState {
    object Idle : InputState()
    object Enabled : InputState()
    object Disabled : InputState()
    object Reset : InputState()
    object Hidden : InputState()
    object Focused : InputState()
}
