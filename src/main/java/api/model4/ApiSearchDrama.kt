package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * categoryId is annotated "areaId" and defaults to 0, unlike the nullable areaId elsewhere.
 */
data class ApiSearchDrama(
  @c_2("id") val dramaId: String? = null,
  @c_2("name") val dramaName: String? = null,
  @c_2("posterUrl") val thumbUrl: String? = null,
  @c_2("verticalPosterUrl") val thumbVerticalUrl: String? = null,
  @c_2("areaId") val categoryId: Int = 0,
) : Serializable
