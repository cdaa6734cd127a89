package apibody

import com.google.gson.annotations.SerializedName

/**
 * 關鍵字
 */
data class ApiBodyKeywords(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("timestamp")
    val timestamp: String
)
