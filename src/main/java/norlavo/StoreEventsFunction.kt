/*
 * Forwards each list of RRWebEvent it receives to the receiver's
 * storeEventsForSessionInBackgroundQueue.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

class StoreEventsFunction(private val receiver: a_2) : (List<RRWebEvent>) -> Unit {
        override fun invoke(events: List<RRWebEvent>) {
            receiver.storeEventsForSessionInBackgroundQueue(events)
        }
    }
