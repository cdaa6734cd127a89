/*
 * Same actor shape as ApiActorInfo, but Gson reads thumbUrl from the JSON key "photo" instead.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiActorSummary(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("photo") val thumbUrl: String? = null,
) : Serializable
