/*
 * Generic Gson wrapper for a response's "data" field, null when absent.
 */
package api.model5

import com.google.gson.annotations.SerializedName

class ApiResponse<T> {
    @SerializedName("data")
    var data: T? = null
}
