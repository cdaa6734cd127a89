/*
 * Gson model of a drama search result; the JSON id is a string here, and areaId becomes
 * categoryId, defaulting to 0.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiSearchDrama(
  @SerializedName("id") val dramaId: String? = null,
  @SerializedName("name") val dramaName: String? = null,
  @SerializedName("posterUrl") val thumbUrl: String? = null,
  @SerializedName("verticalPosterUrl") val thumbVerticalUrl: String? = null,
  @SerializedName("areaId") val categoryId: Int = 0,
) : Serializable
