/*
 * Adds a structured partInfo of type ApiEpisodeInfoEnvelope and passes the four base values
 * straight to BaseEpisodeInfo.
 */
package api.model4

import com.google.gson.annotations.SerializedName

class EpisodeWithPartInfo(
    code: Int,
    isAppNoAds: Boolean,
    isEpsNoAds: Boolean,
    countryCode: Int,
    @SerializedName("partInfo")
    val partInfo: ApiEpisodeInfoEnvelope
) : BaseEpisodeInfo(code, isAppNoAds, isEpsNoAds, countryCode)
