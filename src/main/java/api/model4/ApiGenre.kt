/*
 * Gson model of a genre: numeric id plus optional key and alternative strings.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiGenre(
  @SerializedName("id") val id: Int = 0,
  @SerializedName("key") val key: String? = null,
  @SerializedName("alternative") val alternative: String? = null,
) : Serializable
