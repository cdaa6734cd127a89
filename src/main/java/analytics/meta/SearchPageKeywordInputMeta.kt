package analytics.meta

import analytics2.OperationMeta

/**
 * Records a search keyword behavior as an action and its value, written under action and
 * action_value with operation "sysctl" and event "behavior".
 */
data class SearchPageKeywordInputMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("action")
    private val action: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("action_value")
    private val actionValue: String,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "behavior"
}
