/*
 * Holds the device, locale, connection and session-count details reported when a session starts,
 * as an OperationMeta whose Gson annotations map each private field to a snake_case JSON key.
 */
package telemetry

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class InitSessionMeta(
        @Expose
        @SerializedName("language")
        private val language: String,
        @Expose
        @SerializedName("width")
        private val width: Int,
        @Expose
        @SerializedName("height")
        private val height: Int,
        @Expose
        @SerializedName("dpi")
        private val dpi: Int,
        @Expose
        @SerializedName("brand")
        private val brand: String,
        @Expose
        @SerializedName("model")
        private val model: String,
        @Expose
        @SerializedName("user_agent")
        private val userAgent: String,
        @Expose
        @SerializedName("connection")
        private val connection: String,
        @Expose
        @SerializedName("session_number")
        private val sessionNumber: Int) : OperationMeta {
    /**
     * Both overrides return fixed strings, so every instance reports the same operation and event
     * whatever its field values.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "init_session"
}
