package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so an absent id stays 0.
 */
data class ApiGenre(
  @c_2("id") val id: Int = 0,
  @c_2("key") val key: String? = null,
  @c_2("alternative") val alternative: String? = null,
) : Serializable
