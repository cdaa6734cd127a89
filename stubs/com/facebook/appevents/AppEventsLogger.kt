// Stand-in for the Facebook SDK's app events logger (facebook-core is served but cannot start here: it needs the
// app's Facebook app id, which the tree does not hold; pom.xml leaves this one class of facebook-core out): it keeps
// the events it is given and writes each to the log; nothing is uploaded.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/** Logs the app's events; every logger keeps them in one list, [loggedEvents]. */
class AppEventsLogger private constructor() {

    /** One logged event. */
    class Event(val name: String, val parameters: Bundle?)

    fun logEvent(eventName: String, parameters: Bundle?) {
        loggedEvents += Event(eventName, parameters)
        Log.i(TAG, "Logging event: $eventName, $parameters")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        /** The events all loggers were given so far, the oldest first. */
        @JvmStatic
        val loggedEvents: MutableList<Event> = CopyOnWriteArrayList()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
