package api.model3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so callers must handle a missing title or id.
 */
data class ApiGenreData(
    @c_2("title") val title: String? = null,
    @c_2("id") val id: Int? = null,
)
