package app.api.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Starts with code 0 and null message and title; data is settable only inside this class.
 */
class ApiDataResponse<T> protected constructor() : ApiError(0, null, null) {

    @c_2("data")
    var data: T? = null
        private set
}
