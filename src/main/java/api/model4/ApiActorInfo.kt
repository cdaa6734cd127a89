/*
 * Gson-mapped actor entry; the JSON key "photoUrl" fills thumbUrl, and missing keys keep the
 * defaults.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiActorInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("photoUrl") val thumbUrl: String? = null,
) : Serializable
