/*
 * Wraps a console payload under the fixed plugin name rrweb/console@1, so that Gson writes a
 * plugin field and a payload field.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal data class RRPluginData private constructor(
    @SerializedName("plugin")
    private val plugin: String,
    @SerializedName("payload")
    private val payload: Any,
) {
    constructor(payload: RRConsolePayload) : this("rrweb/console@1", payload)
}
