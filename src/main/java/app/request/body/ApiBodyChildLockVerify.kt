/*
 * Gson request body carrying the child-lock pin to verify.
 */
package app.request.body

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiBodyChildLockVerify(
    @SerializedName("pin")
    val pin: String
): Serializable
