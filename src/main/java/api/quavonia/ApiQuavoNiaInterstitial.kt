package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Unlike the banner, this type holds its tracking lists directly instead of in
 * ApiQuavoNiaTrack, and its keys are snake_case.
 */
data class ApiQuavoNiaInterstitial(
    @SerializedName("action_value") val actionValue: String? = null,
    @SerializedName("launch_urls_android") val mainImages: List<ApiQuavoNiaInterstitialImage>? = null,
    @SerializedName("start_timestamp") val startTimestamp: Long = 0L,
    @SerializedName("end_timestamp") val endTimestamp: Long = 0L,
    @SerializedName("line_id") val lineId: String? = null,
    @SerializedName("campaign") val campaign: String? = null,
    @SerializedName("impression_url") val impressionUrls: List<String>? = null,
    @SerializedName("click_url") val clickUrls: List<String>? = null
) : Serializable
