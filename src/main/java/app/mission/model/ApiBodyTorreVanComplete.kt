/*
 * Gson request body whose status field defaults to "qualified".
 */
package app.mission.model

import com.google.gson.annotations.SerializedName

data class ApiBodyTorreVanComplete(
    @SerializedName("status")
    val status: String = "qualified"
)
