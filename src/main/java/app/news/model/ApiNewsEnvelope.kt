package app.news.model

import java.io.Serializable
import lj.SerializedName

data class ApiNewsEnvelope(
        @SerializedName("datas") val news: List<ApiNews>? = null): Serializable
