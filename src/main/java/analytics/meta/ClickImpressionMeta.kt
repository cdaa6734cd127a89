/*
 * Carries an impression type and id that Gson writes under the imp_type and imp_id keys, labelled
 * with the constant operation "click" and event "imp".
 */
package analytics.meta

import analytics2.OperationMeta

class ClickImpressionMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_type")
    private val impType: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_id")
    private val impressionId: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
