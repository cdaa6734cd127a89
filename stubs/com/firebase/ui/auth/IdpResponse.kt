// Stand-in for FirebaseUI Auth's IdpResponse (not served): the sign-in flow's answer read from a result intent.
package com.firebase.ui.auth

import android.content.Intent

/** The outcome of one sign-in flow; [getError] tells why it failed. */
class IdpResponse private constructor(private val error: FirebaseUiException?) {

    fun getError(): FirebaseUiException? = error

    companion object {
        const val EXTRA_ERROR = "extra_idp_error"

        /** Null when the intent carries no answer of the sign-in flow. */
        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? {
            if (resultIntent == null || !resultIntent.hasExtra(EXTRA_ERROR)) return null
            return IdpResponse(resultIntent.getStringExtra(EXTRA_ERROR)?.let { FirebaseUiException(it) })
        }
    }
}
