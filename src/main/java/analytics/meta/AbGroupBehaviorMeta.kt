/*
 * Carries one action string as the Gson payload of a behavior event reported under the sysctl
 * operation.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AbGroupBehaviorMeta(
    @Expose @SerializedName("action") private val action: String
) : OperationMeta {
    override val operation: String get() = "sysctl"

    override val event: String get() = "behavior"
}
