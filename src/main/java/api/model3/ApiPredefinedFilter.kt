/*
 * Holds a filter's id, name and option list, mapped from the matching JSON keys by Gson.
 */
package api.model3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiPredefinedFilter(
    @Expose
    @SerializedName("id")
    val id: Int = 0,
    @Expose
    @SerializedName("name")
    val name: String? = null,
    @Expose
    @SerializedName("options")
    val options: List<ApiOption?>? = null
) : ApiModel, Serializable
