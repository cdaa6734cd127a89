/*
 * Formats a millisecond duration as localized text through a ResourceProvider, using an
 * hours-and-minutes format from one whole hour up and a minutes-only format below.
 */
package episode

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import java.util.concurrent.TimeUnit

class DurationFormatter {
    companion object {
        fun formatDuration(
            resourceProvider: ResourceProvider,
            durationInMillis: Long,
        ): String {
            val hours = TimeUnit.MILLISECONDS.toHours(durationInMillis)
            // Takes the remainder, so 5,400,000 ms yields 1 hour and 30 minutes; leftover seconds
            // are dropped.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMillis) % 60

            return if (hours > 0) {
                resourceProvider.getString(R.string.home_dialog_video_duration_format_full, hours, minutes)
            } else {
                resourceProvider.getString(R.string.home_dialog_video_duration_format_minute, minutes)
            }
        }
    }
}
