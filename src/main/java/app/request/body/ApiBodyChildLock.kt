/*
 * Gson request body for child-lock settings; pin and isEnabled are both optional and default to
 * null.
 */
package app.request.body

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiBodyChildLock(

    @SerializedName("pin")
    val pin: String? = null,

    @SerializedName("isEnabled")
    val isEnabled: Boolean? = null

) : Serializable
