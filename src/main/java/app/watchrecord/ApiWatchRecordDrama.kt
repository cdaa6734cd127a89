/*
 * Gson model of the drama nested in a watch record, with poster URLs, the svod flag, area id and
 * optional further details.
 */
package app.watchrecord

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiWatchRecordDrama(
    @SerializedName(value = "posterUrl")
    val thumbUrl: String? = null,

    @SerializedName(value = "verticalPosterUrl")
    val thumbVerticalUrl: String? = null,

    @SerializedName(value = "svod")
    val isVip: Boolean = false,

    @SerializedName(value = "areaId")
    val categoryId: Int = 0,

    @SerializedName(value = "dramaInfo", alternate = ["DramaInfo"])
    val dramaInfo: ApiWatchRecordDramaInfo? = null,
) : Serializable
