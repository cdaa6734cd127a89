/*
 * Gson-mapped news item that ApiNewsEnvelope carries. Every field has a default, so a missing JSON
 * key leaves 0 or null. Serializable lets the item pass through Java serialization.
 */
package app.news.model

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.SerializedName

data class ApiNews(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String? = null,
        @SerializedName("link") val link: String? = null,
        @SerializedName("iconUrl") val iconUrl: String? = null,
        @SerializedName("posterUrl") val thumbUrl: String? = null,
        @SerializedName("source") val source: String? = null,
        @SerializedName("createdAt") val createdAt: Date? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("type") val type: String? = null
) : Serializable
