/*
 * Groups the links of one source type with its priority, which is read from the sourcePriority
 * key; links is null when that key is absent.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiEpisodeInfoSource(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("sourcePriority")
    val priority: Int = 0,

    @SerializedName("links")
    val links: List<ApiEpisodeInfoLink>? = null
) : Serializable
