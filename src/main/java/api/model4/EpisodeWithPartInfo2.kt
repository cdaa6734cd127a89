/*
 * Same shape as EpisodeWithPartInfo, except that partInfo is an ApiEpisodeInfoEnvelope2, which
 * also carries sourceInfo.
 */
package api.model4

import com.google.gson.annotations.SerializedName

class EpisodeWithPartInfo2(
    code: Int,
    isAppNoAds: Boolean,
    isEpsNoAds: Boolean,
    countryCode: Int,
    @SerializedName("partInfo")
    val partInfo: ApiEpisodeInfoEnvelope2
) : BaseEpisodeInfo(code, isAppNoAds, isEpsNoAds, countryCode)
