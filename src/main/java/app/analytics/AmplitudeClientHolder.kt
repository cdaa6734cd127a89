package app.analytics

import android.content.Context
import app.tracking.AnalyticsClient
import app.tracking.AnalyticsClientBuilder

/**
 * Holds an analytics client built from the API key and the application context.
 */
class AmplitudeClientHolder(
    apiKey: String,
    context: Context,
) {
    /**
     * Built once per holder. Taking the application context keeps a passed Activity from being
     * retained by the client.
     */
    val client: AnalyticsClient =
        AnalyticsClientBuilder(
            apiKey = apiKey,
            context = context.applicationContext,
        )
            .setDownloadTarget(DownloadTarget.defaultTarget())
            .build()
}
