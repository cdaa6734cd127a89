/*
 * Gson-serialized snapshot of the diagnostics state: SDK and Android version, Compose
 * availability, config, storage use, heap, pending events and upload status.
 */
package norlavo

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the SerializedName annotations, so renaming a property keeps its key.
 * lastUploadTimestamp and lastError are the only nullable fields. Equality as a data class
 * compares every field, including config.
 */
internal data class StateSnapshot(
    @SerializedName("version")
    private val version: String,
    @SerializedName("androidVersion")
    private val androidVersion: Int,
    @SerializedName("isComposeAvailable")
    private val isComposeAvailable: Boolean,
    @SerializedName("config")
    private val config: DiagnosticsConfig,
    @SerializedName("totalStorageSize")
    private val totalStorageSize: Long,
    @SerializedName("percentOfQuota")
    private val percentOfQuota: Double,
    @SerializedName("maxHeapSize")
    private val maxHeapSize: Long,
    @SerializedName("availableHeapSize")
    private val availableHeapSize: Long,
    @SerializedName("pendingEvents")
    private val pendingEvents: Long,
    @SerializedName("lastUploadTimestamp")
    private val lastUploadTimestamp: Long?,
    @SerializedName("failedUploadCount")
    private val failedUploadCount: Int,
    @SerializedName("lastError")
    private val lastError: String?,
    @SerializedName("throttled")
    private val throttled: Boolean,
    @SerializedName("bytesSentToday")
    private val bytesSentToday: Int,
)
