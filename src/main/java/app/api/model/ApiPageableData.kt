/*
 * Serializable Gson model for one page of results: start, limit, total count and items, all
 * defaulting to zero or null.
 */
package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiPageableData<T>(
    @SerializedName("start")
    private val start: Int = 0,
    @SerializedName("limit")
    private val limit: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("data")
    val data: List<T>? = null
) : Serializable
