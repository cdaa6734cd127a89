/*
 * Gson-parsed entry whose thumbUrl comes from "horizontal_poster_url" and partNumber from
 * "part_num"; absent strings stay null and an absent part number reads as 0.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiBtsDetailInfo(
    @SerializedName("horizontal_poster_url") val thumbUrl: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("part_num") val partNumber: Int = 0
) : Serializable {

    override fun toString(): String {
        return "ApiBtsDetailInfo(thumbUrl=$thumbUrl, link=$link, partNumber=$partNumber)"
    }
}
