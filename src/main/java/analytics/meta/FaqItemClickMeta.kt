/*
 * Holds the payload of a FAQ item click with operation "click" and event "onclick_button". Gson
 * writes it under "page_title", "button_title" and "button_id". pageTitle and buttonTitle must be
 * supplied and are non-null. buttonId has no default, so callers must pass it, but it may be null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqItemClickMeta(
    @Expose
    @SerializedName("page_title")
    private val pageTitle: String,

    @Expose
    @SerializedName("button_title")
    private val buttonTitle: String,

    @Expose
    @SerializedName("button_id")
    private val buttonId: String?
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is FaqItemClickMeta -> {
                pageTitle == other.pageTitle && buttonTitle == other.buttonTitle && buttonId == other.buttonId
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // The two non-null titles hash directly. Only buttonId falls back to 0 when it is null.
        var result = pageTitle.hashCode()
        result = 31 * result + buttonTitle.hashCode()
        result = 31 * result + (buttonId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FaqItemClickMeta(pageTitle=$pageTitle, buttonTitle=$buttonTitle, buttonId=$buttonId)"
    }
}
