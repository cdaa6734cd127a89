/*
 * Wraps the JSON datas array of ApiNews items; it is null when the key is absent.
 */
package app.news.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiNewsEnvelope(
        @SerializedName("datas") val news: List<ApiNews>? = null): Serializable
