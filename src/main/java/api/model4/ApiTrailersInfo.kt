/*
 * Same shape as ApiBtsInfo, but the list under "related_media_source_parts" holds
 * ApiTrailersDetailInfo items and stays null when that key is missing.
 */
package api.model4

import app.api.model2.ApiTrailersDetailInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiTrailersInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("class_name") val className: String? = null,
    @SerializedName("related_media_source_parts") val relatedMediaSourceParts: List<ApiTrailersDetailInfo>? = null,
) : Serializable
