/*
 * Holds the payload of a sidebar button click, sent as operation "click" with event
 * "onclick_button". This is the same pair that the other button click payloads use, so only the
 * JSON keys tell them apart. Gson writes buttonTitle, buttonId and buttonLoc under "button_title",
 * "button_id" and "button_loc". Every field may be null and defaults to null. All three fields
 * take part in equality, hashing and the text form.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CyleZoSidebarClickMeta(
    @Expose @SerializedName("button_title") private val buttonTitle: String? = null,
    @Expose @SerializedName("button_id") private val buttonId: String? = null,
    @Expose @SerializedName("button_loc") private val buttonLoc: String? = null,
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is CyleZoSidebarClickMeta ->
                buttonTitle == other.buttonTitle &&
                buttonId == other.buttonId &&
                buttonLoc == other.buttonLoc
            else -> false
        }
    }

    override fun hashCode(): Int {
        // With all three fields null the hash is 0. With only buttonLoc = "a" it is 31 * (31 * 0 +
        // 0) + 97 = 97.
        var result = buttonTitle?.hashCode() ?: 0
        result = 31 * result + (buttonId?.hashCode() ?: 0)
        result = 31 * result + (buttonLoc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CyleZoSidebarClickMeta(" +
            "buttonTitle=$buttonTitle, " +
            "buttonId=$buttonId, " +
            "buttonLoc=$buttonLoc" +
            ")"
    }
}
