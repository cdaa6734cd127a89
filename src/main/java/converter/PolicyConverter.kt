/*
 * Lets Room store a list of ApiSourceInfoSubs as JSON, mapping both null and empty lists to a null
 * column. An empty list is therefore read back as null, as is blank text.
 */
package converter

import androidx.room.TypeConverter
import api.model4.ApiSourceInfoSubs
import com.google.gson.Gson

class PolicyConverter {

    @TypeConverter
    fun toJson(list: List<ApiSourceInfoSubs>?): String? {
        if (!list.isNullOrEmpty()) {
            return Gson().toJson(list)
        }
        return null
    }

    @TypeConverter
    fun fromJson(value: String?): List<ApiSourceInfoSubs>? {
        if (value.isNullOrBlank()) {
            return null
        }
        return Gson().fromJson(value, PolicyTypeToken().type)
    }
}
