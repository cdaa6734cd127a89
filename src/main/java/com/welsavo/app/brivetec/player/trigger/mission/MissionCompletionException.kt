/*
 * Exception with an optional message and cause, created only within its module.
 */
package com.welsavo.app.brivetec.player.trigger.mission

class MissionCompletionException @JvmOverloads internal constructor(
    msg: String = "",
    cause: Throwable? = null
) : Exception(msg, cause)
