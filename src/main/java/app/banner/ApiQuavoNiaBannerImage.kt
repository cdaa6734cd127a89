package app.banner

import com.google.gson.annotations.SerializedName as c_2

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class ApiQuavoNiaBannerImage(@c_2("url") val url: String? = null) : java.io.Serializable
