package app.abtest

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The answer of the divide call: the experiment group the user is put in and how long, in
 * seconds, that holds.
 */
data class ApiAbGroup(
  @SerializedName("group")
  val group: String? = null,
  @SerializedName("expiresInSeconds")
  val expiresInSeconds: Long = 0L
) : Serializable
