package api.model5

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * All parameters have defaults, so a no-arg constructor exists. Each price comes as text plus a
 * Float, and the Float reads 0f when absent, the same as a real zero. The id field is nullable,
 * but productId falls back to 0.
 */
data class ApiProduct(
    @c_2("appProductId")
    val sku: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("desc")
    val description: String? = null,
    @c_2("currency")
    val currency: String? = null,
    @c_2("price")
    val originalPrice: String? = null,
    @c_2("price_decimal")
    val originalPriceDecimal: Float = 0f,
    @c_2("specialOffer")
    val specialPrice: String? = null,
    @c_2("special_offer_decimal")
    val specialPriceDecimal: Float = 0f,
    @c_2("buyable")
    val buyable: Boolean = false,
    @c_2("days")
    val days: Int = 0,
    @c_2("id")
    val id: Int? = null,
    @c_2("devices")
    val devices: String? = null,
    @c_2("posterUrl")
    val posterUrl: String? = null,
    @c_2("startedAt")
    val startedAt: Long = 0,
    @c_2("expiredAt")
    val expiredAt: Long = 0,
    @c_2("ProductId")
    val productId: Int = 0,
    @c_2("priority")
    val priority: Int = 0,
    @c_2("promote")
    val promote: Boolean = false,
    @c_2("promoteText")
    val promoteText: String? = null,
    @c_2("highlight")
    val highlight: Int = 0,
    @c_2("limitedText")
    val limitedText: String? = null,
    @c_2("aperiodic")
    val aperiodic: Boolean = false,
    @c_2("source")
    val source: String? = null
) : Serializable
