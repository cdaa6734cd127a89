package telemetry

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The device and app details of a started session, as UserEventLogger builds them; the keys are
 * those of InitSessionMeta, which carries the connection in place of the app version.
 */
internal data class SessionInitMeta(
        @Expose
        @SerializedName("language")
        private val locale: String,
        @Expose
        @SerializedName("width")
        private val screenWidth: Int,
        @Expose
        @SerializedName("height")
        private val screenHeight: Int,
        @Expose
        @SerializedName("dpi")
        private val xdpi: Int,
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
        @SerializedName("app_version")
        private val appVersion: String,
        @Expose
        @SerializedName("session_number")
        private val sessionCount: Int) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "init_session"
}
