/*
 * Gson model that carries only a mission status string from the API.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionStatus(
    @SerializedName("status") val status: String?,
): Serializable
