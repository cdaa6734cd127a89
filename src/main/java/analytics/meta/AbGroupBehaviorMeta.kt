package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class AbGroupBehaviorMeta(
    @a_2 @c_2("action") private val action: String
) : OperationMeta {
    /**
     * Sysctl operation with behavior event; the only field is action.
     */
    override val operation: String get() = "sysctl"

    override val event: String get() = "behavior"
}
