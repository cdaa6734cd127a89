/*
 * Payload that pairs a drama id with a button id; its operation and event come from OperationMeta
 * rather than being set here.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality covers just these two ids.
 */
data class ContinuousWatchInfoMeta(
    @Expose @SerializedName("drama_id")
    private val dramaId: String,
    @Expose @SerializedName("button_id")
    private val buttonId: String
): OperationMeta {
    // Falls back to the interface's default operation and event.
    override val operation: String get() = super.operation
    override val event: String get() = super.event
}
