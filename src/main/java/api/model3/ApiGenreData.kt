/*
 * Pairs a genre title with its numeric id, both nullable.
 */
package api.model3

import com.google.gson.annotations.SerializedName

data class ApiGenreData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("id") val id: Int? = null,
)
