package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Java serialization of this class succeeds only if each list and its elements are Serializable.
 */
data class ApiFilter(
    @a_2 @c_2("sorting") val sorts: List<ApiSort>? = null,
    @a_2 @c_2("dimensions") val dimensions: List<ApiDimension>? = null,
    @a_2 @c_2("predefinedFilters") val predefinedFilters: List<ApiPredefinedFilter>? = null
) : Serializable
