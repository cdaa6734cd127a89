package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the server's "success" flag; a response without that key parses with success false.
 */
data class ApiSimpleSuccessResponse(
    @SerializedName("success") val success: Boolean = false
) : Serializable {

    override fun toString(): String {
        return "ApiSimpleSuccessResponse(success=$success)"
    }
}
