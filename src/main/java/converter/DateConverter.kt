package converter

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room pair for Date columns, stored as epoch milliseconds.
 */
class DateConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
