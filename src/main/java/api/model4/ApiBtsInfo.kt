/*
 * Gson-mapped item with an id, a title and source and class labels, plus its related parts as
 * ApiBtsDetailInfo entries.
 */
package api.model4

import app.api.model2.ApiBtsDetailInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiBtsInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("class_name") val className: String? = null,
    @SerializedName("related_media_source_parts") val relatedMediaSourceParts: List<ApiBtsDetailInfo>? = null,
) : Serializable
