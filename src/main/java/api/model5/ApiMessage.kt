/*
 * Gson model for an API message with nullable title and body.
 */
package api.model5

import com.google.gson.annotations.SerializedName

class ApiMessage {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null
}
