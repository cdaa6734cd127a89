/*
 * Holds the status code, the two ad flags and the country code shared by the EpisodeWithPart
 * classes, each of which adds its own partInfo field.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BaseEpisodeInfo(
    @SerializedName("code")
    val code: Int,

    @SerializedName("isAppNoAds")
    val isAppNoAds: Boolean,

    @SerializedName("isEpsNoAds")
    val isEpsNoAds: Boolean,

    @SerializedName("countryCode")
    val countryCode: Int
) : Serializable
