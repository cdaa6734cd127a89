// Stand-in for the session-replay SDK's recorder class that the code under norlavo/ imports by its
// shrunk name (com.amplitude:session-replay-android is not served). Only the members the code calls;
// it keeps what it is given (events, config changes, decor views, listener attachment) for the code to read back.
package com.amplitude.android.sessionreplay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import norlavo.EventData
import norlavo.Logger
import norlavo.PersistentStorage
import norlavo.ViewNode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

class a_2 internal constructor(
    val context: Context,
    val sessionId: Long,
    internal val norlaVoLogger: Logger,
    val storageLimitBytes: Long,
    val recordLogOptions: RecordLogOptions = RecordLogOptions(),
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    internal val storage by lazy { PersistentStorage(this, context, norlaVoLogger) }

    /** Turns an event into the text that is stored. */
    var packFn: (EventData) -> String? = ::eventToJson

    val startMutex = Mutex()
    val isStarted = AtomicBoolean(false)

    /** The config last handed to [onConfigChangedHandler]. */
    var config: SessionReplayConfig? = null
        private set

    /** Decor views handed to [a], with their windows. */
    val decorViews = mutableListOf<Pair<View, Window>>()

    /** Whether [attachAllListeners] has run for this recorder. */
    var listenersAttached = false
        private set

    /** Events handed to [storeEventsForSessionInBackgroundQueue], in order. */
    val storedEvents = mutableListOf<EventData>()

    fun storeEventsForSessionInBackgroundQueue(events: List<EventData>) {
        synchronized(storedEvents) { storedEvents.addAll(events) }
    }

    fun eventToJson(event: EventData): String = Gson().toJson(event)

    fun onConfigChangedHandler(
        oldConfig: SessionReplayConfig,
        newConfig: SessionReplayConfig,
    ) {
        config = newConfig
    }

    fun a(decorView: View, window: Window) {
        decorViews.add(decorView to window)
    }

    class RecordLogOptions(val logCountThreshold: Int = 0)

    companion object {
        fun attachAllListeners(replay: a_2) {
            replay.listenersAttached = true
        }

        /** One line per node, indented by its depth, followed by its children. */
        internal fun a(node: ViewNode, depth: Int): String =
            "  ".repeat(depth) + node + "\n" + node.childNodes.joinToString("") { a(it, depth + 1) }

        /** One line per view, indented by its depth, followed by its children. */
        fun a(view: View, depth: Int): String =
            "  ".repeat(depth) + view.javaClass.simpleName + "\n" +
                if (view is ViewGroup) List(view.childCount) { a(view.getChildAt(it), depth + 1) }.joinToString("") else ""
    }
}
