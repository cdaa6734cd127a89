/*
 * Forwards each list of events to norlaVo's storeEventsForSessionInBackgroundQueue, for use
 * wherever a function of a list is expected.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

internal class StoreEventsFunction2(
    private val norlaVo: a_2,
) : Function1<List<EventData>, Unit> {
    override fun invoke(eventDataList: List<EventData>) {
        norlaVo.storeEventsForSessionInBackgroundQueue(eventDataList)
    }
}
