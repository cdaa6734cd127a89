package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * One decision: the policy id and whether it is accepted.
 */
data class ApiBodyUpdatePolicy(

    @c_2("id")
    val id: Int,

    @c_2("accept")
    val accept: Boolean,

)
