package app.mission.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body whose status defaults to "qualified" when none is given.
 */
data class ApiBodyTorreVanComplete(
    @c_2("status")
    val status: String = "qualified"
)
