/*
 * Gson-mapped search response with three drama lists; any list whose JSON key is absent stays
 * null.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiSearchEnvelope(
    @SerializedName("topSearch") val topSearches: List<ApiSearchDrama>? = null,
    @SerializedName("weeklyRank") val weeklyRank: List<ApiSearchDrama>? = null,
    @SerializedName("searchRank") val searchRank: List<ApiSearchDrama>? = null,
) : Serializable
