package norlavo

import com.google.gson.annotations.SerializedName as c_2

internal data class RRPluginData private constructor(
    @c_2("plugin")
    private val plugin: String,
    @c_2("payload")
    private val payload: Any,
) {
    /**
     * Callers cannot pick the plugin; this constructor always sets "rrweb/console@1".
     */
    constructor(payload: RRConsolePayload) : this("rrweb/console@1", payload)
}
