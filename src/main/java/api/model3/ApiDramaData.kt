/*
 * Holds one drama record that Gson reads from JSON, with each property bound to the key named in
 * its SerializedName. Every property is nullable and defaults to null, so a key missing from the
 * payload leaves that property null instead of failing.
 */
package api.model3

import com.google.gson.annotations.SerializedName

/**
 * JSON values must match the declared types: totalViews is read as a string but weeklyViews as an
 * Int, so a non-integer weeklyViews makes parsing fail.
 */
data class ApiDramaData(
    @SerializedName("dramaId") val dramaId: Int?=null,
    @SerializedName("svod") val svod : Boolean?=null,
    @SerializedName("verticalPosterUrl") val verticalPosterUrl: String?=null,
    @SerializedName("posterUrl") val posterUrl: String?=null,
    @SerializedName("year") val year: Int?=null,
    @SerializedName("name") val name: String?=null,
    @SerializedName("introduction") val introduction: String?=null,
    @SerializedName("totalEps") val totalEps: Int?=null,
    @SerializedName("currentEps") val currentEps: Int?=null,
    @SerializedName("totalViews") val totalViews: String?=null,
    @SerializedName("weeklyViews") val weeklyViews: Int?=null,
    @SerializedName("labels") val labels: List<ApiLabels>?=null,
    @SerializedName("contentRatingId") val contentRatingId: Int?=null,
    @SerializedName("contentRatingAge") val contentRatingAge: Int?=null,
    @SerializedName("contentRatingName") val contentRatingName: String?=null,
    @SerializedName("type") val type: String?=null,
    @SerializedName("releasedEpsCount") val releasedEpsCount: Int?=null
)
