package analytics.meta

import analytics2.OperationMeta

data class SearchPageKeywordInputMeta(
    @lj.a_2
    @lj.c_2("action")
    private val action: String,

    @lj.a_2
    @lj.c_2("action_value")
    private val actionValue: String,
) : OperationMeta {
    /**
     * Keyword input is reported as a "sysctl" operation with event "behavior", not as a click.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "behavior"
}
