package app.tracking2

import android.app.Application
import app.brivetec.player.MemberManager
import app.logging.Logger
import app.platform.EnvInfoProvider
import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.ExperimentUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Answers feature flags from the member's variants, fetched from the experiment server.
 *
 * The client is made only when the app's settings give the experiment deployment key
 * (EnvInfoProvider.experimentDeploymentKey) and the server (EnvInfoProvider.server); without
 * them, or when a fetch fails or the server gives no variant for a flag, every flag is off.
 * Each variant given is reported through [AnalyticsEvents.trackExperiment].
 */
class AmplitudeFeatureFlagProvider(
    application: Application,
    private val memberManager: MemberManager,
    private val analyticsEvents: AnalyticsEvents,
) {

    enum class ContentType(val flagKey: String) {
        VOD("vod"),
        FAST("fast"),
    }

    enum class FlagValue(val value: String) {
        ON("on"),
        OFF("off"),
    }

    private val client: ExperimentClient? = run {
        val apiKey = EnvInfoProvider.experimentDeploymentKey ?: return@run null
        val server = EnvInfoProvider.server ?: return@run null
        Experiment.initialize(application, apiKey, ExperimentConfig(serverUrl = server.toString()))
    }

    init {
        // The member's variants are fetched at once, so getFlag can answer from them.
        client?.fetch(ExperimentUser(userId = memberId()))
    }

    private fun memberId(): String? = memberManager.user.getId().takeIf { it.isNotEmpty() }

    /**
     * Fetches the member's variants for [contentId] of [contentType] and gives the variant of the
     * content type's flag; null when there is none.
     */
    suspend fun getVariant(contentId: String, contentType: ContentType): String? {
        val client = client ?: return null
        val user = ExperimentUser(
            userId = memberId(),
            userProperties = mapOf(CONTENT_ID to contentId, CONTENT_TYPE to contentType.name),
        )
        val fetched = withContext(Dispatchers.IO) {
            try {
                client.fetch(user).get()
            } catch (e: Exception) {
                Logger.error(TAG, "fetch variants of $contentId failed.", e)
                null
            }
        } ?: return null
        return answer(fetched, contentType.flagKey)
    }

    /** The member's variant of the recommendation flag from the variants fetched so far; off when there is none. */
    fun getFlag(): String {
        val client = client ?: return FlagValue.OFF.value
        return answer(client, RECOMMENDATION_FLAG_KEY) ?: FlagValue.OFF.value
    }

    private fun answer(client: ExperimentClient, flagKey: String): String? {
        val value = client.variant(flagKey).value ?: return null
        analyticsEvents.trackExperiment(experimentGroup = value, experimentName = flagKey)
        return value
    }

    companion object {
        private const val TAG = "AmplitudeFeatureFlagProvider"
        private const val RECOMMENDATION_FLAG_KEY = "recommendation"
        private const val CONTENT_ID = "content_id"
        private const val CONTENT_TYPE = "content_type"
    }
}
