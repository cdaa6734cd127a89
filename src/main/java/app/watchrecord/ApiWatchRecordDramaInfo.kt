/*
 * Gson model of a drama's descriptive details inside a watch record: name, released and total
 * episode counts, views, layout type and introduction; absent numbers default to 0.
 */
package app.watchrecord

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiWatchRecordDramaInfo(
    @SerializedName(value = "name")
    val dramaName: String? = null,

    @SerializedName(value = "currentEps")
    val releaseEpsCount: Int = 0,

    @SerializedName(value = "totalEps")
    val totalEps: Int = 0,

    @SerializedName(value = "views")
    val viewCount: Int = 0,

    @SerializedName(value = "layoutType")
    val layoutType: String? = null,

    @SerializedName(value = "introduction")
    val introduction: String? = null,
) : Serializable
