package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Serializing this class works only if the runtime list and every ApiModel in it are Serializable.
 */
data class ApiPlacement(
    @a_2 @c_2("title") val title: String? = null,
    @a_2 @c_2("type") val type: String? = null,
    @a_2 @c_2("data") val data: List<ApiModel>? = null
) : Serializable
