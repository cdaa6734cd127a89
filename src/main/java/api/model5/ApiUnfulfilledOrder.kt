/*
 * Gson model for an order with its source, type, remaining time in milliseconds and the related
 * ApiProduct.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiUnfulfilledOrder(
    @Expose
    @SerializedName("orderId")
    val orderId: String? = null,
    @Expose
    @SerializedName("source")
    val source: String? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("remainingTimeInMs")
    val remainingTimeMillis: Long? = null,
    @Expose
    @SerializedName("product")
    val product: ApiProduct? = null
) : Serializable
