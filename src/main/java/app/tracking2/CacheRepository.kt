package app.tracking2

import com.welsavo.app.brivetec.database.BriveTecDatabase

/**
 * Holds the database together with the analytics events and the feature flag provider that
 * ProviderModule gives it.
 */
class CacheRepository(
    private val db: BriveTecDatabase,
    private val analyticsEvents: AnalyticsEvents,
    private val amplitudeFeatureFlagProvider: AmplitudeFeatureFlagProvider,
)
