/*
 * Holds one campaign as Gson reads it from JSON, where several property names differ from their
 * JSON keys. Equal field values make two instances compare and hash equal. It is Serializable, and
 * its bottom items are Serializable too.
 */
package app.campaign.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ApiCampaign : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("eventUrl")
    var url: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("pictureUrl")
    var thumbUrl: String? = null

    /**
     * Stays 0 when the key is absent, since the class has a no-arg constructor whose defaults Gson
     * keeps.
     */
    @SerializedName("startTimestamp")
    var startTimestamp: Long = 0

    @SerializedName("endTimestamp")
    var endTimestamp: Long = 0

    @SerializedName("maskTextAfterEnd")
    var maskText: String? = null

    @SerializedName("isVipOnly")
    var isVipOnly = false

    @SerializedName("tagText")
    var tagText: String? = null

    @SerializedName("tagColorHex")
    var tagBgColorString: String? = null

    /**
     * Both the list and its elements may be null; equality compares elements with
     * ApiCampaignBottomItem.equals.
     */
    @SerializedName("bottomItems")
    var bottomItems: List<ApiCampaignBottomItem?>? = null

    /**
     * Returns true at once for the same reference, then compares all eleven fields in declaration
     * order, returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiCampaign) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (description != other.description) return false
        if (thumbUrl != other.thumbUrl) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (maskText != other.maskText) return false
        if (isVipOnly != other.isVipOnly) return false
        if (tagText != other.tagText) return false
        if (tagBgColorString != other.tagBgColorString) return false
        if (bottomItems != other.bottomItems) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual multiply-by-31 scheme, null fields adding 0,
     * so equal instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (thumbUrl?.hashCode() ?: 0)
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (maskText?.hashCode() ?: 0)
        result = 31 * result + isVipOnly.hashCode()
        result = 31 * result + (tagText?.hashCode() ?: 0)
        result = 31 * result + (tagBgColorString?.hashCode() ?: 0)
        result = 31 * result + (bottomItems?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiCampaign(id=$id, url=$url, description=$description, thumbUrl=$thumbUrl, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, maskText=$maskText, isVipOnly=$isVipOnly, tagText=$tagText, tagBgColorString=$tagBgColorString, bottomItems=$bottomItems)"
    }
}
