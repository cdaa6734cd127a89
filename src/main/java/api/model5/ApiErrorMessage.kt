/*
 * Gson model holding the "message" text of an API error body.
 */
package api.model5

import com.google.gson.annotations.SerializedName

class ApiErrorMessage {
    @SerializedName("message")
    var message: String? = null
}
