package brivilix

import android.content.Context
import androidx.core.content.edit
import app.device.DeviceInfoProvider
import diagnostics.DiagnosticsRecorder
import java.util.UUID

/**
 * Records crashes of one instance as diagnostics reports. Its id is made once and kept, so the
 * reports of every run carry the same one.
 */
internal class CrashReporter(context: Context, instanceName: String) {

    private val recorder = DiagnosticsRecorder(
        context,
        "crash-$instanceName",
        DeviceInfoProvider(context.applicationContext),
    )

    val reporterId: String = context.applicationContext
        .getSharedPreferences("amplitude_crash_tracking", Context.MODE_PRIVATE)
        .let { prefs ->
            val key = "reporter-$instanceName"
            prefs.getString(key, null)
                ?: UUID.randomUUID().toString().also { prefs.edit(commit = true) { putString(key, it) } }
        }

    fun report(throwable: Throwable) {
        recorder.sendCrashReport(throwable.stackTraceToString())
    }
}
