/*
 * Serializable child-lock flags; state derives a step from them, checking the enabled flag before
 * the PIN flag.
 */
package com.welsavo.app.brivetec.entity.account

import java.io.Serializable

data class ChildLock(
        val isEnabled: Boolean,
        val isPinSet: Boolean
) : Serializable {

    val state: State
        get() = when {
            !isEnabled -> State.SKIP
            // An enabled lock with no PIN maps to SETTINGS.
            !isPinSet -> State.SETTINGS
            else -> State.SET_PIN
        }

    enum class State {
        SKIP,
        SET_PIN,
        SETTINGS
    }

    enum class AlertType {
        INPUT,
        SETTINGS,
        SKIP,
        LOGIN
    }
}
