package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the banner, this type holds its tracking lists directly instead of in
 * ApiQuavoNiaTrack, and its keys are snake_case.
 */
data class ApiQuavoNiaInterstitial(
    @c_2("action_value") val actionValue: String? = null,
    @c_2("launch_urls_android") val mainImages: List<ApiQuavoNiaInterstitialImage>? = null,
    @c_2("start_timestamp") val startTimestamp: Long = 0L,
    @c_2("end_timestamp") val endTimestamp: Long = 0L,
    @c_2("line_id") val lineId: String? = null,
    @c_2("campaign") val campaign: String? = null,
    @c_2("impression_url") val impressionUrls: List<String>? = null,
    @c_2("click_url") val clickUrls: List<String>? = null
) : Serializable
