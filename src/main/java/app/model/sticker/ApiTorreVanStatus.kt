/*
 * Gson-mapped status payload where isDelivered and redirectUrl land in differently named
 * properties, plus two mutable fields without SerializedName that Gson maps by their own names.
 */
package app.model.sticker

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiTorreVanStatus(
        @SerializedName(
            "name"
        ) val name: String? = null,
        @SerializedName(
            "message"
        ) val message: String? = null,
        @SerializedName(
            "isDelivered"
        ) val delivered: Boolean = false,
        @SerializedName(
            "redirectUrl"
        ) val link: String? = null,
        @SerializedName(
            "timestamp"
        ) val timestamp: Long = 0,
        var userId: String? = null,
        var missionId: String? = null)
    : Serializable
