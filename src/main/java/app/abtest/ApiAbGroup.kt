package app.abtest

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer of the divide call: the experiment group the user is put in and how long, in
 * seconds, that holds.
 */
data class ApiAbGroup(
  @c_2("group")
  val group: String? = null,
  @c_2("expiresInSeconds")
  val expiresInSeconds: Long = 0L
) : Serializable
