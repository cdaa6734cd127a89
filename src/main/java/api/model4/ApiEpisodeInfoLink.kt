/*
 * Describes one link of an episode part: its address, link and key types, key id, subtitle and
 * resolution, each bound to its JSON key by @SerializedName.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isLiveStream is a nullable Boolean, so a missing key stays null rather than false, and callers
 * must tell the two cases apart.
 */
data class ApiEpisodeInfoLink(
    @SerializedName("partNum")
    val partNum: Int = 0,

    @SerializedName("link")
    val link: String? = null,

    @SerializedName("linkType")
    val linkType: String? = null,

    @SerializedName("keyType")
    val keyType: String? = null,

    @SerializedName("keyId")
    val keyId: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("resolution")
    val resolution: String? = null,

    @SerializedName("isLiveStream")
    val isLiveStream: Boolean? = null
) : Serializable
