/*
 * Describes one mission read from JSON, made of identity and text fields, a MissionRule2 rule, a
 * MissionAppRequired app version, start and expiry timestamps, icon URLs and campaign links.
 * Several keys land under other names, such as startedAt in startTimestamp, expiredAt in
 * endTimestamp, campaignBanner in campaignThumb and redirectUrl in stickerUrl. Equality and
 * hashing cover all twelve properties and descend into the nested rule, version and icon list, so
 * two missions are equal only when every nested value matches as well.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class TorreVan(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("rule") val rule: MissionRule2? = null,
    @SerializedName("appVersion") val appVersion: MissionAppRequired? = null,
    @SerializedName("startedAt") val startTimestamp: Long = 0,
    @SerializedName("expiredAt") val endTimestamp: Long = 0,
    @SerializedName("icons") val icons: List<String>? = null,
    @SerializedName("campaignBanner") val campaignThumb: String? = null,
    @SerializedName("campaignUrl") val campaignUrl: String? = null,
    @SerializedName("redirectUrl") val stickerUrl: String? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorreVan) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (message != other.message) return false
        if (type != other.type) return false
        if (rule != other.rule) return false
        if (appVersion != other.appVersion) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        // icons compare as lists, element by element in order.
        if (icons != other.icons) return false
        if (campaignThumb != other.campaignThumb) return false
        if (campaignUrl != other.campaignUrl) return false
        if (stickerUrl != other.stickerUrl) return false

        return true
    }

    /**
     * Null properties add 0, and each Long timestamp hashes as its low and high 32 bits XORed, so
     * a timestamp of 0 adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + rule.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + icons.hashCode()
        result = 31 * result + campaignThumb.hashCode()
        result = 31 * result + campaignUrl.hashCode()
        result = 31 * result + stickerUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiTorreVan(id=$id, name=$name, message=$message, type=$type, rule=$rule," +
            " appVersion=$appVersion, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp," +
            " icons=$icons, campaignThumb=$campaignThumb, campaignUrl=$campaignUrl, stickerUrl=$stickerUrl)"
    }
}
