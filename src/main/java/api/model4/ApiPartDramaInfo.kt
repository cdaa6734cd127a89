package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as ApiPartDramaInfo2; only the annotation on eps differs.
 */
data class ApiPartDramaInfo(
  @c_2("eps") val eps: Int? = null,
  @c_2("name") val name: String? = null,
  @c_2("areaId") val areaId: Int? = null,
  @c_2("posterUrl") val posterUrl: String? = null,
  @c_2("year") val year: Int? = null,
  @c_2("svod") val svod: Boolean? = null,
) : Serializable
