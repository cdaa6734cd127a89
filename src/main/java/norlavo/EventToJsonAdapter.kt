/*
 * Exposes receiver.eventToJson as an (EventData) -> String function, delegating each call
 * unchanged.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

class EventToJsonAdapter(
    private val receiver: a_2
) : (EventData) -> String {
    override fun invoke(event: EventData): String =
        receiver.eventToJson(event)
}
