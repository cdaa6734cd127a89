package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Serializing this class works only if the runtime list and every item in it are Serializable.
 */
data class ApiPlacement(
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("type") val type: String? = null,
    @Expose @SerializedName("data") val data: List<Any>? = null
) : Serializable
