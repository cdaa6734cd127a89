/*
 * Yields the Cast media description and load options for one playable item.
 */
package app.cast2

import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaInfo

interface CastItem {
    fun toRequest(): MediaLoadOptions
    fun toMediaInfo(): MediaInfo
}
