package app.banner

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * sort is nullable, so a missing value stays null instead of defaulting to 0.
 */
data class ApiQuavoNiaBannerMetadata(
    @c_2("title") val title: String? = null,
    @c_2("description") val description: String? = null,
    @c_2("quavoNiaTypes") val quavoNiaTypes: List<String>? = null,
    @c_2("sort") val sort: Int? = null,
    @c_2("image") val image: ApiQuavoNiaBannerImage? = null
) : Serializable
