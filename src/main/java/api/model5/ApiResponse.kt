package api.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * The data field stays null when the payload is absent, whatever T is.
 */
class ApiResponse<T> {
    @c_2("data")
    var data: T? = null
}
