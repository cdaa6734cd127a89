/*
 * An option with a key and alternative text; id is a non-null Int, so an absent id reads as 0.
 */
package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiOption(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("alternative") val alternative: String? = null,
) : Serializable
