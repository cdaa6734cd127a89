package api.model3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor. Callers
 * must handle any field being absent. totalViews is a String, while weeklyViews is an Int.
 */
data class ApiDramaData(
    @c_2("dramaId") val dramaId: Int?=null,
    @c_2("svod") val svod : Boolean?=null,
    @c_2("verticalPosterUrl") val verticalPosterUrl: String?=null,
    @c_2("posterUrl") val posterUrl: String?=null,
    @c_2("year") val year: Int?=null,
    @c_2("name") val name: String?=null,
    @c_2("introduction") val introduction: String?=null,
    @c_2("totalEps") val totalEps: Int?=null,
    @c_2("currentEps") val currentEps: Int?=null,
    @c_2("totalViews") val totalViews: String?=null,
    @c_2("weeklyViews") val weeklyViews: Int?=null,
    @c_2("labels") val labels: List<ApiLabels>?=null,
    @c_2("contentRatingId") val contentRatingId: Int?=null,
    @c_2("contentRatingAge") val contentRatingAge: Int?=null,
    @c_2("contentRatingName") val contentRatingName: String?=null,
    @c_2("type") val type: String?=null,
    @c_2("releasedEpsCount") val releasedEpsCount: Int?=null
)
