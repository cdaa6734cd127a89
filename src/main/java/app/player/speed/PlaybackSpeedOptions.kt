/*
 * Builds the playback speed choices, each pairing a localized label with its multiplier, ordered
 * from fastest (2.0x) to slowest (0.5x). Only the 1.0x entry starts selected. Every call creates
 * new items in a new list, so changing one caller's selection leaves other lists untouched.
 */
package app.player.speed

import android.content.Context
import app.player.speed2.SpeedItem
import com.welsavo.app.brivetec.R

class PlaybackSpeedOptions {
    companion object {
        fun createSpeedOptions(context: Context): List<SpeedItem> {
            val speedOptions = ArrayList<SpeedItem>()
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_double), 2.0f))
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_one_half_times), 1.5f))
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_one_quarter_times), 1.25f))
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_default), 1.0f).apply {
                selected = true
            })
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_three_quarters), 0.75f))
            speedOptions.add(SpeedItem(context.getString(R.string.playback_speed_half_times), 0.5f))
            return speedOptions
        }
    }
}
