package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson-parsed trailer entry that reads thumbUrl from "horizontal_poster_url" and partNumber from
 * "part_num". Missing strings stay null and a missing part number is 0.
 */
data class ApiTrailersDetailInfo(
    @SerializedName("horizontal_poster_url") val thumbUrl: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("part_num") val partNumber: Int = 0
) : Serializable {

    override fun toString(): String {
        return "ApiTrailersDetailInfo(thumbUrl=$thumbUrl, link=$link, partNumber=$partNumber)"
    }
}
