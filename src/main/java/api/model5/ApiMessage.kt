package api.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Title and message are separate nullable fields, and either may be absent.
 */
class ApiMessage {
    @c_2("title")
    var title: String? = null

    @c_2("message")
    var message: String? = null
}
