/*
 * Wraps the server's status string and reports whether it means success.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiSimpleStatusResponse(
    @SerializedName("status") private val status: String? = null
) : Serializable {

    val isSuccess: Boolean
        get() {
            if (status.isNullOrEmpty()) return false

            // Uppercasing and then trimming lets " success " and "Success" count, while "FAILED"
            // gives false.
            return "SUCCESS".equals(status?.uppercase()?.trim())
        }

    override fun toString(): String {
        return "ApiSimpleStatusResponse(status=$status)"
    }
}
