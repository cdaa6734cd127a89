package diagnostics

import android.content.Context
import androidx.core.content.edit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the counters and events of diagnostics reports on disk, each event with the device and
 * app fields [contextInfoProvider] gives. Written with commit, so what is recorded just before the
 * process ends is still there at the next start.
 */
class DiagnosticsRecorder(
    context: Context,
    name: String,
    private val contextInfoProvider: DiagnosticsContextInfoProvider,
) {

    private val prefs = context.applicationContext
        .getSharedPreferences("diagnostics-$name", Context.MODE_PRIVATE)

    fun increment(name: String) {
        synchronized(this) {
            val key = COUNT_PREFIX + name
            prefs.edit(commit = true) { putInt(key, prefs.getInt(key, 0) + 1) }
        }
    }

    fun event(name: String, properties: Map<String, String>) {
        val info = contextInfoProvider.getContextInfo()
        val event = JSONObject()
            .put("name", name)
            .put("time", System.currentTimeMillis())
            .put("properties", JSONObject(properties))
            .put("manufacturer", info.manufacturer)
            .put("model", info.model)
            .put("platformName", info.platformName)
            .put("osVersion", info.osVersion)
            .put("osName", info.osName)
            .put("appVersion", info.appVersion ?: JSONObject.NULL)
        synchronized(this) {
            val events = JSONArray(prefs.getString(EVENTS_KEY, null) ?: "[]").put(event)
            prefs.edit(commit = true) { putString(EVENTS_KEY, events.toString()) }
        }
    }

    private companion object {
        const val COUNT_PREFIX = "count."
        const val EVENTS_KEY = "events"
    }
}
