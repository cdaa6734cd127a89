package app.abtest

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Implements Serializable, so expId must remain a serializable type.
 */
data class ApiBodyFetchAbGroup(
  @c_2("expId")
  val expId: String
) : Serializable
