/*
 * Gson request body entry pairing a policy id with whether it is accepted.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUpdatePolicy(

    @SerializedName("id")
    val id: Int,

    @SerializedName("accept")
    val accept: Boolean,

)
