// Stand-in for the Amplitude Experiment SDK's client (com.amplitude:experiment-android-client is not served);
// only the calls app.tracking2.AmplitudeFeatureFlagProvider makes.
package com.amplitude.experiment

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.Future

interface ExperimentClient {
    /** Fetches the variants of [user] from the server and keeps them; the future ends with this client. */
    fun fetch(user: ExperimentUser?): Future<ExperimentClient>

    /** The kept variant of [key]; a variant with a null value when the last fetch gave none. */
    fun variant(key: String): Variant
}

/**
 * Fetches with GET {serverUrl}/v1/vardata?user_id=...&user_properties={JSON} and the header
 * "Authorization: Api-Key {apiKey}";
 * the answer maps each flag key to {"key": variant value, "payload": any}.
 */
internal class DefaultExperimentClient(
    private val apiKey: String,
    private val config: ExperimentConfig,
) : ExperimentClient {

    private val httpClient = OkHttpClient()
    private val gson = Gson()
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "experiment-fetch").apply { isDaemon = true }
    }

    @Volatile
    private var variants: Map<String, Variant> = emptyMap()

    override fun fetch(user: ExperimentUser?): Future<ExperimentClient> = executor.submit<ExperimentClient> {
        val url = config.serverUrl.toHttpUrl().newBuilder()
            .addPathSegments("v1/vardata")
            .apply { user?.userId?.let { addQueryParameter("user_id", it) } }
            .apply { user?.userProperties?.let { addQueryParameter("user_properties", gson.toJson(it)) } }
            .build()
        val request = Request.Builder().url(url).header("Authorization", "Api-Key $apiKey").get().build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("fetch failed with status ${response.code}")
            val body = JsonParser.parseString(response.body!!.string()).asJsonObject
            variants = body.entrySet().associate { (key, variant) -> key to variant.toVariant() }
        }
        this
    }

    override fun variant(key: String): Variant = variants[key] ?: Variant()

    private fun JsonElement.toVariant(): Variant {
        val json = asJsonObject
        return Variant(
            value = json["key"]?.takeUnless { it.isJsonNull }?.asString,
            payload = json["payload"]?.takeUnless { it.isJsonNull },
        )
    }
}
