package fastredux

import app.eventbus.BaseEvent

/**
 * Effects of the FAST player's store that the screen reacts to.
 */
sealed class FastEffect : BaseEvent() {
    data object ProgramChanged : FastEffect()
}
