package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All the other fields are read-only but type is a var. The nested product is Serializable too, as
 * Java serialization of this order needs.
 */
data class ApiUnfulfilledOrder(
    @a_2
    @c_2("orderId")
    val orderId: String? = null,
    @a_2
    @c_2("source")
    val source: String? = null,
    @a_2
    @c_2("type")
    var type: String? = null,
    @a_2
    @c_2("remainingTimeInMs")
    val remainingTimeMillis: Long? = null,
    @a_2
    @c_2("product")
    val product: ApiProduct? = null
) : Serializable
