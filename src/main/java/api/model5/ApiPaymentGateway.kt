/*
 * Payment gateway entry with an id, a name and a code; id stays 0 rather than null when the JSON
 * omits it.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiPaymentGateway(
    @Expose
    @SerializedName("id")
    val id: Int? = 0,

    @Expose
    @SerializedName("name")
    val name: String? = null,

    @Expose
    @SerializedName("code")
    val code: String? = null
) : Serializable
