/*
 * Builds the "Home Page Viewed" event from seven optional page-context values and four optional
 * utm values, each added to the property map only when non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

public class HomePageViewed private constructor() : BaseVersionInfo() {
    public constructor(
        amplitudePageDomain: String?,
        amplitudePageLocation: String?,
        amplitudePagePath: String?,
        amplitudePageTitle: String?,
        amplitudePageUrl: String?,
        amplitudePreviousPageLocation: String?,
        amplitudePreviousPageType: String?,
        utmCampaign: String?,
        utmContent: String?,
        utmMedium: String?,
        utmSource: String?,
    ) : this() {
        eventName = "Home Page Viewed"
        // The bracketed page keys use the same spellings as in FilteredResultShowed. Entries keep
        // the argument order, so setting only amplitudePageUrl and utmSource gives two entries
        // with the page URL first. With every argument null the map is empty.
        eventProperties = mapOf(
            *listOfNotNull(
                amplitudePageDomain?.let { "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let { "[Amplitude] Page Location" to it },
                amplitudePagePath?.let { "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let { "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let { "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let { "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let { "[Amplitude] Previous Page Type" to it },
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it }
            ).toTypedArray()
        )
    }
}
