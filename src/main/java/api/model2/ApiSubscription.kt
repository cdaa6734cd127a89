/*
 * Gson-mapped subscription record that implements java.io.Serializable.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also makes a no-arg constructor; a key missing from the
 * JSON leaves the field null, or false for buyable. Days, price and devices are read as strings,
 * not numbers.
 */
data class ApiSubscription(
    @SerializedName("name") val name: String? = null,
    @SerializedName("desc") val desc: String? = null,

    @SerializedName("days") val days: String? = null,
    @SerializedName("price") val price: String? = null,

    @SerializedName("specialOffer") val specialOffer: String? = null,
    @SerializedName("devices") val devices: String? = null,
    @SerializedName("appProductId") val appProductId: String? = null,
    @SerializedName("posterUrl") val posterUrl: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("expiredAt") val expiredAt: Date? = null,
    @SerializedName("buyable") val buyable: Boolean = false
) : Serializable
