/*
 * Logs a failure raised while posting the watch record event under the fragment's tag; the error
 * is not rethrown.
 */
package com.welsavo.app.brivetec.ui.recommend

import app.logging.Logger

class WatchRecordErrorHandler(private val fragment: RecommendFragment) {

    suspend fun handle(cause: Throwable) = this@WatchRecordErrorHandler.logError(cause)

    private fun logError(cause: Throwable) {
        Logger.e(fragment.TAG, "post watch record event occur exception.", cause)
    }
}
