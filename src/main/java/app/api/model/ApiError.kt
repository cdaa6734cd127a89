package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Serializable so it can travel in Java serialization; message and title may be null.
 */
open class ApiError(
    @c_2("code") val code: Int,
    @c_2("message") val message: String?,
    @c_2("title") val title: String?
) : Serializable
