package app.api.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so an empty body still builds; errors stays null.
 */
class ApiErrorResponse(
    code: Int = 0,
    @c_2("statusCode") private val statusCode: Int = 0,
    message: String? = "",
    title: String? = "",
    @c_2("errors") val errors: List<ErrorDetail>? = null
) : ApiError(code, message, title)
