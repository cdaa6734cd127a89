/*
 * Holds one announcement as read from JSON by Gson, with each property bound to a JSON key through
 * SerializedName, some under other Kotlin names such as buttonText in positiveName and
 * avatarIconUrl in iconImageUrl. Equality, hashing and the text form all cover the same nine
 * properties, so two instances built from identical JSON compare equal.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * 公告
 */
class Announcement(
    @SerializedName("appVersion") val appVersion: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("objectLinkOrID") val linkOrId: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("buttonText") val positiveName: String? = null,
    @SerializedName("cancelButtonText") val negativeName: String? = null,
    @SerializedName("viewType") val viewType: String? = null,
    @SerializedName("coverImageUrl") val coverImageUrl: String? = null,
    @SerializedName("avatarIconUrl") val iconImageUrl: String? = null,
) : Serializable {

    /**
     * Compares all nine properties with Kotlin's null-aware ==, so two nulls in the same slot
     * count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Announcement) return false

        if (appVersion != other.appVersion) return false
        if (action != other.action) return false
        if (linkOrId != other.linkOrId) return false
        if (content != other.content) return false
        if (positiveName != other.positiveName) return false
        if (negativeName != other.negativeName) return false
        if (viewType != other.viewType) return false
        if (coverImageUrl != other.coverImageUrl) return false
        if (iconImageUrl != other.iconImageUrl) return false

        return true
    }

    /**
     * Each null property adds 0 through Kotlin's nullable hashCode, and the running sum is
     * multiplied by 31 after each of the first eight adds, while the last is added plainly; with
     * only appVersion set to a string hashing to h, the result is h times 31 to the eighth power,
     * wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * (result + appVersion.hashCode())
        result = 31 * (result + action.hashCode())
        result = 31 * (result + linkOrId.hashCode())
        result = 31 * (result + content.hashCode())
        result = 31 * (result + positiveName.hashCode())
        result = 31 * (result + negativeName.hashCode())
        result = 31 * (result + viewType.hashCode())
        result = 31 * (result + coverImageUrl.hashCode())
        result += iconImageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiAnnouncement(appVersion=$appVersion, action=$action, linkOrId=$linkOrId, content=$content," +
            " positiveName=$positiveName, negativeName=$negativeName, viewType=$viewType, coverImageUrl=$coverImageUrl," +
            " iconImageUrl=$iconImageUrl)"
    }

    companion object
}
