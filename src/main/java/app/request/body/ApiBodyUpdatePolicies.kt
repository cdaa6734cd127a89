package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps per-policy decisions under "policies". The type also allows an empty list.
 */
data class ApiBodyUpdatePolicies(

    @c_2("policies")
    val policies: List<ApiBodyUpdatePolicy>,

)
