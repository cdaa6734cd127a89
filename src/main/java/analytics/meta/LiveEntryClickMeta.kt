/*
 * Holds the payload of a live entry button click: a required buttonId and buttonLocation, reported
 * as operation "click" and event "onclick_button". buttonLocation is written under the JSON key
 * "button_loc", not under its property name. Both fields drive equals and hashCode.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveEntryClickMeta(
    @Expose @SerializedName("button_id") private val buttonId: String,
    @Expose @SerializedName("button_loc") private val buttonLocation: String
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is LiveEntryClickMeta -> {
                buttonId == other.buttonId && buttonLocation == other.buttonLocation
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = buttonId.hashCode()
        result = 31 * result + buttonLocation.hashCode()
        return result
    }

    override fun toString(): String {
        // The label in this text is the literal "EcLiveEntryClickMeta", so log searches must use
        // that prefix.
        return "EcLiveEntryClickMeta(buttonId=$buttonId, buttonLocation=$buttonLocation)"
    }
}
