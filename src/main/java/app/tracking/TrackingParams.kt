/*
 * Holds the query parameter names used for source tracking and the domain lists that decide
 * whether a URL belongs to the main sites or to the event site.
 */
package app.tracking

class TrackingParams {
    companion object {
        val domains = arrayOf("mainsite.example", "altsite.example")
        val eventDomains = arrayOf("event.mainsite.example")

        val chocoMemberIdKey = "source_chocomember_id"
        private const val envKey = "env"
        val sessionIdKey = "source_session_id"
        val installationIdKey = "source_installation_id"
        val appIdKey = "source_app_id"
        val isFromAppKey = "isFromApp"
        val isInAppKey = "isInApp"
        val sourceKey = "source"

        private const val tvValue = "tv"

        private const val utmCampaignKey = "utm_campaign"
        private const val utmMediumKey = "utm_medium"
        private const val utmSourceKey = "utm_source"

        private val paramNames = arrayOf(
            envKey,
            sessionIdKey,
            installationIdKey,
            appIdKey,
            isFromAppKey,
            isInAppKey,
            sourceKey,
            utmCampaignKey,
            utmMediumKey,
            utmSourceKey
        )

        /**
         * Event URLs are excluded explicitly because event.mainsite.example is also a subdomain of
         * mainsite.example and would otherwise count as a main-domain URL.
         */
        fun isMainDomainUrl(url: String?): Boolean {
            return UrlHelper.matchesDomain(url, *domains) && !isEventUrl(url)
        }

        fun isEventUrl(url: String?): Boolean {
            return UrlHelper.matchesDomain(url, *eventDomains)
        }
    }
}
