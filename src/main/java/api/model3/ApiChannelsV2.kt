/*
 * Models a channel in a second response shape, where placements arrive under "placements" as
 * ApiPlacementsV2 and every field, numbers included, is nullable. Being a data class, it gets
 * equals, hashCode, toString and copy from the compiler.
 */
package api.model3

import com.google.gson.annotations.SerializedName

data class ApiChannelsV2(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("priority") val priority: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("bannerUrl") val bannerUrl: String? = null,
    @SerializedName("bannerSwatchColor") val bannerSwatchColor: String? = null,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
    @SerializedName("contentRatingAge") val contentRatingAge: Int? = null,
    @SerializedName("contentRatingName") val contentRatingName: String? = null,
    @SerializedName("placements") val placements: List<ApiPlacementsV2>? = null
)
