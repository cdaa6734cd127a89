package app.update

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields have defaults, so a missing key means no update is needed and there is no message.
 */
data class ApiForceUpdate(
    @c_2("switch") val needed: Boolean = false,
    @c_2("message") val message: String? = null
) : Serializable
