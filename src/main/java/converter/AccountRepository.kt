package converter

import androidx.room.TypeConverter

/**
 * Room pair for the area name column of drama_categories; the name is stored as its text.
 */
object AccountRepository {

    @JvmStatic
    @TypeConverter
    fun toStringValue(value: String?): String? = value

    @JvmStatic
    @TypeConverter
    fun fromString(value: String?): String? = value
}
