package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Missing fields default to code 0 with null message and title.
 */
class ErrorDetail(
    @c_2("code") val code: Int = 0,
    @c_2("message") val message: String? = null,
    @c_2("title") val title: String? = null
) : Serializable
