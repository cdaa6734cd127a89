/*
 * Gson model of a force-update response; the JSON key "switch" maps to needed, and missing keys
 * keep their defaults.
 */
package app.update

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiForceUpdate(
    @SerializedName("switch") val needed: Boolean = false,
    @SerializedName("message") val message: String? = null
) : Serializable
