package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Here eps is annotated "latestEps", where ApiPartDramaInfo uses "eps".
 */
data class ApiPartDramaInfo2(
  @c_2("latestEps") val eps: Int? = null,
  @c_2("name") val name: String? = null,
  @c_2("areaId") val areaId: Int? = null,
  @c_2("posterUrl") val posterUrl: String? = null,
  @c_2("year") val year: Int? = null,
  @c_2("svod") val svod: Boolean? = null,
) : Serializable
