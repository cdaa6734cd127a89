/*
 * Describes a user's subscription plan as fields mapped from JSON by Gson; each property carries
 * @Expose and is bound to its JSON key by @SerializedName, and being Serializable lets it travel
 * inside UserProfile.
 */
package app.billing2

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only appProductId is public; the other fields are private, so outside code reaches them only
 * through Gson, toString or equality.
 */
data class UserSubscription(
        @Expose @SerializedName("name") private val name: String?,
        @Expose @SerializedName("desc") private val description: String?,
        @Expose @SerializedName("days") private val days: String?,
        @Expose @SerializedName("price") private val price: String?,
        @Expose @SerializedName("specialOffer") private val specialOffer: String?,
        @Expose @SerializedName("devices") private val devices: String?,
        @Expose @SerializedName("appProductId") val appProductId: String?,
        @Expose @SerializedName("posterUrl") private val posterUrl: String?,
        @Expose @SerializedName("source") private val source: String?,
        @Expose @SerializedName("expiredAt") private val expiredAt: Date?,
        @Expose @SerializedName("buyable") private val buyable: Boolean
) : Serializable {
}
