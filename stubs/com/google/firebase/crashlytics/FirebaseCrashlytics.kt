// Stand-in for Firebase Crashlytics (firebase-crashlytics cannot start here: no Firebase app id); reports stay in the process and go to the log, nothing is uploaded.
package com.google.firebase.crashlytics

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the non-fatal exceptions the app records, with the user id and the custom keys set when
 * each was recorded, and writes each to the log.
 */
class FirebaseCrashlytics private constructor() {

    /** One recorded exception and what was known of the user at that time. */
    class Report(val throwable: Throwable, val userId: String?, val customKeys: Map<String, String>)

    @Volatile
    private var userId: String? = null

    private val customKeys = ConcurrentHashMap<String, String>()

    /** The exceptions recorded so far, the oldest first. */
    val reports: MutableList<Report> = CopyOnWriteArrayList()

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun recordException(throwable: Throwable) {
        reports += Report(throwable, userId, HashMap(customKeys))
        Log.w(TAG, "Non-fatal exception recorded for user $userId", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
