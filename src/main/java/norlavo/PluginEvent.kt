/*
 * An EventData of the rrweb Plugin type that carries plugin data plus start and end timestamps.
 */
package norlavo

@Suppress("ktlint:standard:max-line-length")
internal class PluginEvent(
    timestamp: Long,
    data: RRPluginData,
    timestampEnd: Long,
) : EventData(
        type = RRWebEventType.Plugin.value,
        timestamp = timestamp,
        data = data,
        timestampEnd = timestampEnd,
    )
