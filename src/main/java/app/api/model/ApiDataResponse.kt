/*
 * Gson response model pairing ApiError's code, message and title with a data payload.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

class ApiDataResponse<T> protected constructor() : ApiError(0, null, null) {

    @SerializedName("data")
    var data: T? = null
        private set
}
