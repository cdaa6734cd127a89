/*
 * Reads partInfo as a plain string rather than an object.
 */
package api.model4

import com.google.gson.annotations.SerializedName

/**
 * Only this protected no-argument constructor exists, so the base fields start at 0 and false.
 */
class EpisodeWithPartName protected constructor() : BaseEpisodeInfo(0, false, false, 0) {
    @SerializedName("partInfo")
    var partInfo: String? = null
}
