package app.billing2

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only appProductId is public; the other fields are private. All values are nullable except
 * buyable.
 */
data class UserSubscription(
        @a_2 @c_2("name") private val name: String?,
        @a_2 @c_2("desc") private val description: String?,
        @a_2 @c_2("days") private val days: String?,
        @a_2 @c_2("price") private val price: String?,
        @a_2 @c_2("specialOffer") private val specialOffer: String?,
        @a_2 @c_2("devices") private val devices: String?,
        @a_2 @c_2("appProductId") val appProductId: String?,
        @a_2 @c_2("posterUrl") private val posterUrl: String?,
        @a_2 @c_2("source") private val source: String?,
        @a_2 @c_2("expiredAt") private val expiredAt: Date?,
        @a_2 @c_2("buyable") private val buyable: Boolean
) : Serializable {
}
