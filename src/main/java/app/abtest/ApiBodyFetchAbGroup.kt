/*
 * Holds an experiment id read from the JSON field expId.
 */
package app.abtest

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiBodyFetchAbGroup(
  @SerializedName("expId")
  val expId: String
) : Serializable
