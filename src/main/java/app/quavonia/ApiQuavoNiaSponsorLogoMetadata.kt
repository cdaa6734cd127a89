/*
 * Gson-mapped template metadata of a sponsor logo: a title, a tag list and a nested logo.
 */
package app.quavonia

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiQuavoNiaSponsorLogoMetadata(
    @SerializedName("title") val title: String? = null,
    @SerializedName("quavoNiaTypes") val tags: List<String>? = null,
    @SerializedName("logo") val logo: ApiQuavoNiaLogo? = null
) : Serializable
