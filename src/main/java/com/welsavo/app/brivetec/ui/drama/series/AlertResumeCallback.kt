/*
 * Turns a Boolean dialog answer into the result of a suspended coroutine by resuming its
 * continuation with that value.
 */
package com.welsavo.app.brivetec.ui.drama.series

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AlertResumeCallback(private val continuation: CancellableContinuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(isCheckedNonWifi: Boolean) {
        continuation.resume(isCheckedNonWifi)
    }
}
