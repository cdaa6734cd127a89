/*
 * Same shape as ApiPartDramaInfo, but eps is read from the JSON key "latestEps" rather than "eps";
 * the other keys match.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiPartDramaInfo2(
  @SerializedName("latestEps") val eps: Int? = null,
  @SerializedName("name") val name: String? = null,
  @SerializedName("areaId") val areaId: Int? = null,
  @SerializedName("posterUrl") val posterUrl: String? = null,
  @SerializedName("year") val year: Int? = null,
  @SerializedName("svod") val svod: Boolean? = null,
) : Serializable
