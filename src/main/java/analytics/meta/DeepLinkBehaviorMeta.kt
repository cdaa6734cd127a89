/*
 * Behavior payload under operation "sysctl" that records an action and its value; both default to
 * null, so an instance with no arguments is allowed.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeepLinkBehaviorMeta(
    @Expose @SerializedName("action")
    private val action: String? = null,
    @Expose @SerializedName("action_value")
    private val actionValue: String? = null
) : OperationMeta {

    override val operation: String get() = "sysctl"
    override val event: String get() = "behavior"
}
