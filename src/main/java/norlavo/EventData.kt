package norlavo

import com.google.gson.annotations.SerializedName

/**
 * One recorded event: its event type, when it happened, what it carries and its place in the
 * sequence of the session.
 */
open class EventData(
    @SerializedName("type") val type: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("data") val data: Any?,
    @SerializedName("sequenceId") val sequenceId: Long = 0,
    @SerializedName("timestampEnd") val timestampEnd: Long? = null,
)

/** The same recorded event, under the name the event classes use. */
typealias RrwebEvent = EventData

/** The same recorded event, under the name the recorders use. */
typealias RREvent = EventData

/** The same recorded event, under the name the storing functions use. */
typealias RRWebEvent = EventData
