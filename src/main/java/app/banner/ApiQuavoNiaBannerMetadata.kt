/*
 * Holds a banner's title, description, type list, sort value and image. Every field is nullable
 * and defaults to null when its key is absent. It is Serializable so that it can travel with its
 * parent banner.
 */
package app.banner

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiQuavoNiaBannerMetadata(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("quavoNiaTypes") val quavoNiaTypes: List<String>? = null,
    @SerializedName("sort") val sort: Int? = null,
    @SerializedName("image") val image: ApiQuavoNiaBannerImage? = null
) : Serializable
