package app.request.body

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so a caller may set only one.
 */
data class ApiBodyChildLock(

    @c_2("pin")
    val pin: String? = null,

    @c_2("isEnabled")
    val isEnabled: Boolean? = null

) : Serializable
