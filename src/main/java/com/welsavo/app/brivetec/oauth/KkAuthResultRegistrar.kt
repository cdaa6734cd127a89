/*
 * Registers KkAuthContract on an activity and forwards each parsed LoginResult to the given
 * callback. Like any registerForActivityResult call, this must happen before the activity is
 * started.
 */
package com.welsavo.app.brivetec.oauth

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import login.LoginResult

/**
 * Helper for Activity Result registration
 */
class KkAuthResultRegistrar {
    companion object {
        fun register(activity: ComponentActivity, callback: (LoginResult) -> Unit): ActivityResultLauncher<KkAuthParams> {
            return activity.registerForActivityResult(KkAuthContract()) { result -> callback.invokeCallback(result) }
        }

        private fun ((LoginResult) -> Unit).invokeCallback(result: LoginResult) = invoke(result)
    }
}
