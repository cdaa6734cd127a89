/*
 * Gson wrapper for the watchHistory list; null when the key is absent.
 */
package app.watchrecord

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiWatchRecordEnvelope(
    @SerializedName(value = "watchHistory")
    val watchRecords: List<ApiWatchRecord>? = null,
) : Serializable
