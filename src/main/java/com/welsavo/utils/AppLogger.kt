package com.welsavo.utils

import app.logging.Logger

/**
 * The older screens' log: a tag and a message, written through the app's Logger.
 */
object AppLogger {
    fun log(tag: String, message: String) {
        Logger.d(tag, message)
    }
}
