/*
 * Gson-mapped sponsor logo campaign with a line id, template type, title, destination url, start
 * and end timestamps, template metadata and tracking urls. All fields are nullable except the
 * timestamps. Missing fields keep these defaults.
 */
package app.quavonia

import api.quavonia.ApiQuavoNiaTrack
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiQuavoNiaSponsorLogo(
    @SerializedName("lineId") val lineId: String? = null,
    @SerializedName("templateType") val templateType: String? = null,
    @SerializedName("campaignTitle") val campaignTitle: String? = null,
    @SerializedName("destinationUrl") val destinationUrl: String? = null,
    @SerializedName("startDateTime") val startTimestamp: Long = 0L,
    @SerializedName("endDateTime") val endTimestamp: Long = 0L,
    @SerializedName("templateMetadata") val metadata: ApiQuavoNiaSponsorLogoMetadata? = null,
    @SerializedName("trackingUrls") val track: ApiQuavoNiaTrack? = null,
) : Serializable
