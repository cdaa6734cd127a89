/*
 * Holds the payload of a tracking record that pairs the fixed operation "sysctl" with the event
 * "behavior". Gson writes action and tvId under "action" and "tv_id". Equality, hashing and the
 * text form all use both fields.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CyleZoPipBehaviorMeta(
    @Expose @SerializedName("action") private val action: String? = null,
    @Expose @SerializedName("tv_id") private val tvId: String? = null,
) : OperationMeta {
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "behavior"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is CyleZoPipBehaviorMeta ->
                action == other.action &&
                tvId == other.tvId
            else -> false
        }
    }

    override fun hashCode(): Int {
        // A null field adds 0 to the hash. With action = null and tvId = "a", the result is 31 * 0
        // + 97 = 97.
        var result = action?.hashCode() ?: 0
        result = 31 * result + (tvId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CyleZoPipBehaviorMeta(" +
                "action=$action, " +
                "tvId=$tvId" +
                ")"
    }
}
