/*
 * Error model adding a status code and a list of error details to ApiError; all arguments default.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

class ApiErrorResponse(
    code: Int = 0,
    @SerializedName("statusCode") private val statusCode: Int = 0,
    message: String? = "",
    title: String? = "",
    @SerializedName("errors") val errors: List<ErrorDetail>? = null
) : ApiError(code, message, title)
