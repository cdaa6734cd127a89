// Stand-in for the session-replay SDK's diagnostics (com.amplitude:session-replay-android is not served);
// keeps each error it is given, with where it came from, for the code to read back.
package com.amplitude.android.sessionreplay

object Diagnostics {
    val errors = mutableListOf<Pair<String, String>>()

    fun trackError(
        error: Throwable,
        source: String,
    ) {
        synchronized(errors) { errors.add(error.toString() to source) }
    }

    fun trackError(
        name: String,
        source: String,
    ) {
        synchronized(errors) { errors.add(name to source) }
    }
}
