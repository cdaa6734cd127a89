/*
 * Wraps a filter response: a status code and message, a total count, the took value and the list
 * of ApiFilterData items, which is null when data is absent.
 */
package api.model4

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiFilterResult(
    @Expose
    @SerializedName("code")
    val code: Int = 0,

    @Expose
    @SerializedName("msg")
    val msg: String? = null,

    @Expose
    @SerializedName("total")
    val total: Int = 0,

    @Expose
    @SerializedName("took")
    val took: Int = 0,

    @Expose
    @SerializedName("data")
    val data: List<ApiFilterData>? = null
) : Serializable
