/*
 * Carries a vertical and a horizontal launch URL plus three timestamps, read from JSON under the
 * Android-suffixed keys, with value equality over all five fields.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can then build the object, and any key missing from the JSON keeps null or 0.
 */
class PurchaseBackground(

    @SerializedName("launch_v_url_android") val launchVerticalUrl: String? = null,
    @SerializedName("launch_h_url_android") val launchHorizontalUrl: String? = null,
    @SerializedName("start_timestamp") val startTimestamp: Long = 0,
    @SerializedName("end_timestamp") val endTimestamp: Long = 0,
    @SerializedName("update_timestamp") val updateTimestamp: Long = 0

) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseBackground) return false

        if (launchVerticalUrl != other.launchVerticalUrl) return false
        if (launchHorizontalUrl != other.launchHorizontalUrl) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (updateTimestamp != other.updateTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = launchVerticalUrl?.hashCode() ?: 0
        result = 31 * result + (launchHorizontalUrl?.hashCode() ?: 0)
        // Long.hashCode folds each 64-bit timestamp to 32 bits, and null URLs contribute 0 above.
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + updateTimestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiPurchaseBackground(" +
                "launchVerticalUrl=$launchVerticalUrl, " +
                "launchHorizontalUrl=$launchHorizontalUrl, " +
                "startTimestamp=$startTimestamp, " +
                "endTimestamp=$endTimestamp, " +
                "updateTimestamp=$updateTimestamp" +
                ")"
    }
}
