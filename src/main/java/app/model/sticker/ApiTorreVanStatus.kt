package app.model.sticker

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * The JSON keys "isDelivered" and "redirectUrl" map to delivered and link, and a missing timestamp
 * reads as 0.
 */
data class ApiTorreVanStatus(
        @c_2(
            "name"
        ) val name: String? = null,
        @c_2(
            "message"
        ) val message: String? = null,
        @c_2(
            "isDelivered"
        ) val delivered: Boolean = false,
        @c_2(
            "redirectUrl"
        ) val link: String? = null,
        @c_2(
            "timestamp"
        ) val timestamp: Long = 0,
        var userId: String? = null,
        var missionId: String? = null)
    : Serializable
