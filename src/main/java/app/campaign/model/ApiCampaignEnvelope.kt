/*
 * Wraps a nullable campaign list with a badge flag that has no explicit JSON key.
 */
package app.campaign.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiCampaignEnvelope(
    @SerializedName("campaigns")
    val campaigns: List<ApiCampaign?>? = null,

    val badgeVisible: Boolean = false,
) : Serializable
