// Stand-in for Firebase Analytics (the served client cannot start here: with no Firebase app id it collects no
// data; firebase-analytics is left out of pom.xml for that reason): it keeps what it is given and writes each
// event to the log; nothing is uploaded. Only the calls the app makes.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the events the app logs, each with the user id, user properties and screen set when it was
 * logged.
 */
class FirebaseAnalytics private constructor() {

    /** One logged event and what was set when it was logged. */
    class Event(
        val name: String,
        val params: Bundle?,
        val userId: String?,
        val userProperties: Map<String, String>,
        val screenName: String?,
    )

    @Volatile
    var userId: String? = null
        private set

    @Volatile
    var screenName: String? = null
        private set

    val userProperties: MutableMap<String, String> = ConcurrentHashMap()

    /** The events logged so far, the oldest first. */
    val events: MutableList<Event> = CopyOnWriteArrayList()

    fun logEvent(name: String, params: Bundle?) {
        events += Event(name, params, userId, HashMap(userProperties), screenName)
        Log.i(TAG, "Logging event: $name, $params")
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        this.screenName = screenName ?: activity.javaClass.simpleName
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
