/*
 * Season record filled by Gson with mutable fields, linked to a series and a drama by id; both ids
 * default to 0 when absent.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ApiSeason(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("number") var indexOfSession: Int = 0,
    @SerializedName("createdAt") var createdAt: Date? = null,
    @SerializedName("updatedAt") var updatedAt: Date? = null,
    @SerializedName("seriesId") var seriesId: Int = 0,
    @SerializedName("dramaId") var dramaId: Int = 0,
) : Serializable
