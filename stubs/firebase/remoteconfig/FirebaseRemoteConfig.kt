// Stand-in for Firebase Remote Config (firebase-config cannot start here: no Firebase app id); values come from the backend replacement.
package firebase.remoteconfig

import app.platform.EnvInfoProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), which
 * needs an initialised FirebaseApp and Google's servers and so cannot run here.
 *
 * Only the members RemoteConfigManager calls. fetch() asks the server EnvInfoProvider names
 * (the backend replacement) with the Remote Config fetch request, POST
 * /v1/projects/{project}/namespaces/firebase:fetch, and keeps the "entries" it answers;
 * activate() makes the fetched values the active ones. Within the minimum fetch interval of the
 * settings a fetch keeps what it has. With no server set nothing is fetched,
 * and a missing key reads as "", 0 or false, as in the library.
 */
class FirebaseRemoteConfig private constructor() {

    private val executor = Executors.newSingleThreadExecutor()
    private val client = OkHttpClient()

    @Volatile private var settings: FirebaseRemoteConfigSettings? = null
    @Volatile private var lastFetchMillis: Long? = null
    @Volatile private var fetched: Map<String, String>? = null
    @Volatile private var active: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun fetch(): Task<Void> {
        val source = TaskCompletionSource<Void>()
        executor.execute {
            try {
                val server = EnvInfoProvider.server
                val interval = (settings?.minimumFetchIntervalInSeconds
                    ?: ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS) * 1000
                val last = lastFetchMillis
                // Within the minimum interval the values fetched before stay, as in the library
                if (server != null && (last == null || System.currentTimeMillis() - last >= interval)) {
                    val request = Request.Builder()
                        .url(server.newBuilder().encodedPath("/v1/projects/$PROJECT/namespaces/firebase:fetch").build())
                        .post("{}".toRequestBody("application/json".toMediaType()))
                        .build()
                    client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IllegalStateException("Remote config fetch failed: ${response.code}")
                        val entries = JsonParser.parseString(response.body!!.string()).asJsonObject
                            .getAsJsonObject("entries") ?: JsonObject()
                        fetched = entries.entrySet().associate { it.key to it.value.asString }
                        lastFetchMillis = System.currentTimeMillis()
                    }
                }
                source.setResult(null)
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        active = values
        fetched = null
        return Tasks.forResult(true)
    }

    fun getString(key: String): String = active[key] ?: ""

    fun getLong(key: String): Long = active[key]?.toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = active[key]?.let { it.equals("true", true) || it == "1" } ?: false

    companion object {
        private const val PROJECT = "local"

        private val config by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = config
    }
}
