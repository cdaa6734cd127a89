/*
 * Holds one icon-and-text entry from a campaign's bottomItems, with equality and hashing over both
 * nullable fields; every constructor parameter has a default, so Kotlin also emits a no-arg
 * constructor for Gson.
 */
package app.campaign.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ApiCampaignBottomItem(
    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("text")
    val text: String? = null,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiCampaignBottomItem) return false

        if (icon != other.icon) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiCampaignBottomItem(icon=$icon, text=$text)"
    }
}
