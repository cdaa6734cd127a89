package api.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only a nullable message and has no title field.
 */
class ApiErrorMessage {
    @c_2("message")
    var message: String? = null
}
