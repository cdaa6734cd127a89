/*
 * Gson holder that serializes an event id and its attribute map.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class EventAttributes(
    @SerializedName("id") private val eventId: Int,
    @SerializedName("attributes") private val attributes: Map<String, Any?>,
)
