package app.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import kotlin.math.floor

//for human reading
/**
 * Formats milliseconds as H:MM:SS, or MM:SS when under an hour.
 */
fun Long.formatDuration(): String {
    val formatBuilder = StringBuilder()
    val formatter = Formatter(formatBuilder, Locale.getDefault())

    // Convert total duration into time
    val totalSeconds = this / 1000
    // Example: 3_725_000ms gives 1:02:05, and 65_000ms gives 01:05.
    val seconds: Long = totalSeconds % 60
    val minutes: Long = totalSeconds / 60 % 60
    val hours: Long = totalSeconds / 3600
    formatBuilder.setLength(0)
    return if (hours > 0) {
        formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
    } else {
        formatter.format("%02d:%02d", minutes, seconds).toString()
    }
}

fun Long.formatDate(pattern: String): String {
    return formatDateWith(SimpleDateFormat(pattern, Locale.getDefault()))
}

/**
 * Format date with the given format, or "MM-dd" when it is null.
 */
fun Long.formatDateWith(simpleDateFormat: SimpleDateFormat?): String {
    val date = Date(this)
    // A null format falls back to "MM-dd" in the default locale.
    return simpleDateFormat?.format(date)
        ?: SimpleDateFormat("MM-dd", Locale.getDefault()).format(date)
}

fun Long.toDays(): Int {
    // Floors whole days: 86_399_999 gives 0, and -1 gives -1.
    return floor(this / (24 * 60 * 60 * 1000 * 1.0)).toInt()
}

fun Long.isExpired(second: Long): Boolean {
    // A timestamp of zero or below always counts as expired.
    if (this <= 0) {
        return true
    }
    // Elapsed seconds are truncated and must be strictly greater than second.
    return (System.currentTimeMillis() - this) / 1000 > second
}
