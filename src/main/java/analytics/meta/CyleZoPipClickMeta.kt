/*
 * Holds the payload of a button click record with operation "click" and event "onclick_button".
 * Gson writes buttonTitle, buttonId and tvId under the snake_case keys in @SerializedName. All
 * three fields default to null, so callers can pass only the ones they know. With Gson's default
 * settings a null field is left out of the JSON. equals, hashCode and toString each use all three
 * fields.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CyleZoPipClickMeta(
    @Expose @SerializedName("button_title") private val buttonTitle: String? = null,
    @Expose @SerializedName("button_id") private val buttonId: String? = null,
    @Expose @SerializedName("tv_id") private val tvId: String? = null,
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is CyleZoPipClickMeta ->
                buttonTitle == other.buttonTitle &&
                buttonId == other.buttonId &&
                tvId == other.tvId
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31. Swapping the same values
        // between buttonTitle and buttonId therefore usually gives a different hash.
        var result = buttonTitle?.hashCode() ?: 0
        result = 31 * result + (buttonId?.hashCode() ?: 0)
        result = 31 * result + (tvId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CyleZoPipClickMeta(" +
            "buttonTitle=$buttonTitle, " +
            "buttonId=$buttonId, " +
            "tvId=$tvId" +
            ")"
    }
}
