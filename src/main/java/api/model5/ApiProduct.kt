/*
 * Describes a purchasable product as Gson reads it from JSON, with prices kept both as display
 * strings and as Float decimals. Several properties use names that differ from their JSON keys, so
 * read the @SerializedName values when matching fields to the payload. Serializable lets the whole
 * object, strings and numbers included, pass through Java serialization.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin generates a no-argument constructor. Gson uses it, which
 * means keys missing from the JSON keep these defaults, such as 0f or false. JSON keys are
 * case-sensitive: "id" fills the nullable id, while "ProductId" fills the Int productId.
 */
data class ApiProduct(
    @SerializedName("appProductId")
    val sku: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("desc")
    val description: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("price")
    val originalPrice: String? = null,
    @SerializedName("price_decimal")
    val originalPriceDecimal: Float = 0f,
    @SerializedName("specialOffer")
    val specialPrice: String? = null,
    @SerializedName("special_offer_decimal")
    val specialPriceDecimal: Float = 0f,
    @SerializedName("buyable")
    val buyable: Boolean = false,
    @SerializedName("days")
    val days: Int = 0,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("devices")
    val devices: String? = null,
    @SerializedName("posterUrl")
    val posterUrl: String? = null,
    @SerializedName("startedAt")
    val startedAt: Long = 0,
    @SerializedName("expiredAt")
    val expiredAt: Long = 0,
    @SerializedName("ProductId")
    val productId: Int = 0,
    @SerializedName("priority")
    val priority: Int = 0,
    @SerializedName("promote")
    val promote: Boolean = false,
    @SerializedName("promoteText")
    val promoteText: String? = null,
    @SerializedName("highlight")
    val highlight: Int = 0,
    @SerializedName("limitedText")
    val limitedText: String? = null,
    @SerializedName("aperiodic")
    val aperiodic: Boolean = false,
    @SerializedName("source")
    val source: String? = null
) : Serializable
