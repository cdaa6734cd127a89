/*
 * Gson request body wrapping a list of ApiBodyUpdatePolicy entries under policies.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUpdatePolicies(

    @SerializedName("policies")
    val policies: List<ApiBodyUpdatePolicy>,

)
