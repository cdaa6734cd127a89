/*
 * Formats a Date using the given SimpleDateFormat's pattern and locale.
 */
package app.support

import java.text.SimpleDateFormat
import java.util.Date

fun Date.formatWith(
    simpleDateFormat: SimpleDateFormat
): String {
    return simpleDateFormat.format(this)
}
