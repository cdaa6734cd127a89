/*
 * Groups the sorting, dimension and predefined-filter lists of a filter response, each null when
 * absent.
 */
package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Java serialization also needs the runtime lists and their items to be Serializable.
 */
data class ApiFilter(
    @Expose @SerializedName("sorting") val sorts: List<ApiSort>? = null,
    @Expose @SerializedName("dimensions") val dimensions: List<ApiDimension>? = null,
    @Expose @SerializedName("predefinedFilters") val predefinedFilters: List<ApiPredefinedFilter>? = null
) : Serializable
