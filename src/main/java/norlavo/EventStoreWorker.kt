/*
 * Specializes BaseRecorder to run on the Main dispatcher and keeps its own ReplayLogger.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.Dispatchers

internal class EventStoreWorker(storeEvents: StoreEventsFunction2, scope: a_2, private val logger: ReplayLogger) :
    BaseRecorder(storeEvents, scope, Dispatchers.Main)
