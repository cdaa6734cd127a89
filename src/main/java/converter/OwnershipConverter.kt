/*
 * Lets Room keep a list of Ownership2 as JSON text. The star projection leaves Gson no concrete
 * type argument for each entry's own generic part.
 */
package converter

import androidx.room.TypeConverter
import app.billing2.Ownership2
import com.google.gson.Gson

class OwnershipConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromJson2(string: String): List<Ownership2<*>> {
        return gson.fromJson(string, OwnershipTypeToken().type)
    }

    @TypeConverter
    fun toJson2(ownerships: List<Ownership2<*>>): String {
        return gson.toJson(ownerships)
    }
}
