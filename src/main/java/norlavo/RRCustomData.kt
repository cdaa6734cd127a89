/*
 * Gson-serialized custom event payload whose only public constructor tags a state snapshot as
 * debug-info.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal data class RRCustomData private constructor(
    @SerializedName("tag")
    private val tag: String,
    @SerializedName("payload")
    private val payload: Any,
) {
    constructor(payload: StateSnapshot) : this("debug-info", payload)
}
