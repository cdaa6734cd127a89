/*
 * Gson-mapped logo holding a nullable position and url.
 */
package app.quavonia

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiQuavoNiaLogo(
    @SerializedName("position") val position: String? = null,
    @SerializedName("url") val url: String? = null
) : Serializable
