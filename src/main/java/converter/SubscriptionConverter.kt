/*
 * Lets Room store one UserSubscription as JSON. A null subscription is written as the text null,
 * and reading that text or a null column gives null back.
 */
package converter

import androidx.room.TypeConverter
import app.billing2.UserSubscription
import com.google.gson.Gson

class SubscriptionConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromJson(string: String?): UserSubscription? {
        return gson.fromJson(string, SubscriptionTypeToken().type)
    }

    @TypeConverter
    fun toJson(subscription: UserSubscription?): String? {
        return gson.toJson(subscription)
    }
}
