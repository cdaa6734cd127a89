/*
 * Turns each analytics log event into a JSON string through one Gson instance that GsonFactory
 * builds once per transformer.
 */
package analytics

import analytics2.LogEvent
import analytics2.OperationMeta
import com.welsavo.tracker.EventMapper
import com.google.gson.Gson
import json.GsonFactory

class EventJsonTransformer : EventMapper<LogEvent<out OperationMeta>, String> {
    private val gson: Gson = GsonFactory.create()
    override fun transform(event: LogEvent<out OperationMeta>): String {
        return gson.toJson(event)
    }
}
