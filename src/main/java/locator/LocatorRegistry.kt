package locator

import app.logging.Logger
import com.amplitude.android.internal.locators.ComposeViewTargetLocator
import flags.FeatureFlags

/**
 * Provides a factory that creates the [TargetLocator]s for a given [Logger].
 * Each call of the factory builds a new list of locators.
 */
public object LocatorRegistry {

    private val locatorFactory: (Logger) -> List<TargetLocator> by lazy {
        { logger: Logger ->
            val locators = mutableListOf<TargetLocator>()
            // The Compose locator is added only when Compose is available, and always ahead of the
            // default one.
            if (FeatureFlags.isComposeAvailable()) {
                locators.add(ComposeViewTargetLocator(logger))
            }

            // Always added last, so the list is never empty.
            locators.add(DefaultTargetLocator())
            locators
        }
    }

    public fun getLocatorFactory(): (Logger) -> List<TargetLocator> =
        locatorFactory
}
