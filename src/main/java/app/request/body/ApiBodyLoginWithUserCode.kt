package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * The annotated key uses snake case, user_code, unlike the camel-case keys elsewhere.
 */
data class ApiBodyLoginWithUserCode(
    @c_2("user_code")
    val userCode: String,
)
