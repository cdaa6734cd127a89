package app.request.body

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike ApiBodyChildLock, the pin here is required and non-null.
 */
data class ApiBodyChildLockVerify(
    @c_2("pin")
    val pin: String
): Serializable
