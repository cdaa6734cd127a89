package app.analytics

import android.content.Context
import android.util.Log
import app.platform.EnvInfoProvider
import app.version.BaseVersionInfo
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.events.EventOptions
import com.amplitude.core.events.Plan

/**
 * The tracking-plan client: one method per event of the plan, each building the plan's event
 * class (app.analytics.*, on BaseVersionInfo) from its arguments and tracking it with the
 * Amplitude client. Until [load] has made a client, events go nowhere.
 *
 * Event classes are chosen by the names and the properties the callers pass; the four page views
 * whose names no event class of the tree carries (vip, member, setting, notification) are named
 * from their methods and carry the utm properties the other page views carry. So is the content
 * opened event ([ContentOpenedEvent]), which carries the properties [contentOpened] takes.
 */
class Ampli {

    /** The plan's environments; the tree names none, nor their API keys. */
    enum class Environment

    /** The Amplitude client the events are tracked with; null until [load] made one. */
    var client: Amplitude? = null
        private set

    private var disabled = false

    /**
     * Makes the client: the instance given in the options, else one built from the configuration
     * given, else one built from the API key given (or the app's setting
     * [EnvInfoProvider.analyticsApiKey]), reporting the plan of [TrackerHolder.clientInfo] and
     * uploading to the app's server setting [EnvInfoProvider.server] when it is set. With no key
     * no client is made.
     */
    fun load(appContext: Context, options: ExperimentContext? = null) {
        disabled = options?.disabled ?: false
        if (disabled) {
            return
        }
        val clientOptions = options?.client
        client = clientOptions?.instance
            ?: clientOptions?.configuration?.let { Amplitude(it) }
            ?: (clientOptions?.apiKey ?: EnvInfoProvider.analyticsApiKey)?.let { apiKey ->
                Amplitude(
                    Configuration(
                        apiKey = apiKey,
                        context = appContext.applicationContext,
                        plan = TrackerHolder.clientInfo.let { Plan(it.branch, it.source, it.version, it.versionId) },
                        serverUrl = EnvInfoProvider.server?.resolve(UPLOAD_PATH)?.toString(),
                    )
                )
            }
        if (client == null) {
            Log.w(TAG, "No API key for the analytics client: events are not tracked.")
        }
    }

    fun identify(userId: String?, event: IdentifyUserProperties) {
        if (disabled) return
        client?.identify(event.userProperties.orEmpty(), EventOptions().apply { this.userId = userId })
    }

    fun flush() {
        if (disabled) return
        client?.flush()
    }

    private fun track(event: BaseVersionInfo) {
        if (disabled) return
        val amplitudeEvent = BaseEvent().apply {
            eventType = event.eventName.orEmpty()
            eventProperties = event.eventProperties?.toMutableMap()
            userProperties = event.userProperties?.toMutableMap()
        }
        client?.track(amplitudeEvent)
    }

    /** A page view that no event class carries: its name and the utm properties. */
    private fun trackPageView(eventType: String, utmCampaign: String?, utmContent: String?, utmMedium: String?, utmSource: String?) {
        track(BaseVersionInfo().apply {
            setEventType(eventType)
            setEventProperties(listOfNotNull(
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it },
            ).toMap())
        })
    }

    /** An event that no event class of the tree carries: its name and properties. */
    fun track(eventType: String, eventProperties: Map<String, Any> = emptyMap()) {
        track(BaseVersionInfo().apply {
            setEventType(eventType)
            setEventProperties(eventProperties)
        })
    }

    fun dravoVexViewed(
        dravoVexId: String? = null,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(FastPageViewed(dravoVexId, utmCampaign, utmContent, utmMedium, utmSource))

    fun channelViewed(
        channelId: String,
        channelName: String,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(ChannelPageViewedEvent(channelId, channelName, utmCampaign, utmContent, utmMedium, utmSource))

    fun channelSelected(
        channelId: String,
        channelName: String,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(FilterPageViewed(channelId, channelName, utmCampaign, utmContent, utmMedium, utmSource))

    fun campaignBannerViewed(
        campaignCode: String,
        campaignId: String,
        campaignName: String,
        campaignType: String,
        pageType: String? = null,
        placementIndex: Double? = null,
    ) = track(CampaignSectionImpressedEvent(campaignCode, campaignId, campaignName, campaignType, pageType, placementIndex))

    fun pageViewed(
        amplitudePageDomain: String? = null,
        amplitudePageLocation: String? = null,
        amplitudePagePath: String? = null,
        amplitudePageTitle: String? = null,
        amplitudePageUrl: String? = null,
        amplitudePreviousPageLocation: String? = null,
        amplitudePreviousPageType: String? = null,
        actionTrigger: String? = null,
        channelId: String? = null,
        channelName: String? = null,
        contentNameList: Array<String>? = null,
        filter: Array<String>? = null,
        filterCount: Double? = null,
        pageId: String? = null,
        pageName: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        resultContentIds: Array<String>? = null,
        resultCount: Double? = null,
        sortValue: String? = null,
    ) = track(
        FilteredResultShowed(
            amplitudePageDomain, amplitudePageLocation, amplitudePagePath, amplitudePageTitle, amplitudePageUrl,
            amplitudePreviousPageLocation, amplitudePreviousPageType, actionTrigger, channelId, channelName,
            contentNameList, filter, filterCount, pageId, pageName, pageType, pageUrl, placementIndex,
            placementTitle, placementType, resultContentIds, resultCount, sortValue,
        )
    )

    fun tutorialViewed() = track(TutorialViewedEvent())

    fun contentPlayed(
        contentPercentageWatched: Int,
        contentTimeTrackSec: Int,
        playingQuality: String,
        amplitudePageDomain: String? = null,
        amplitudePageLocation: String? = null,
        amplitudePagePath: String? = null,
        amplitudePageTitle: String? = null,
        amplitudePageUrl: String? = null,
        amplitudePreviousPageLocation: String? = null,
        amplitudePreviousPageType: String? = null,
        actionTrigger: String? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        pageType: String? = null,
        playingSpeed: String? = null,
        seasonNumber: String? = null,
        serviceZone: String? = null,
        source: String? = null,
        watchedTimeSec: Int? = null,
    ) = track(
        VideoPlayingStarted(
            contentPercentageWatched, contentTimeTrackSec, playingQuality, amplitudePageDomain,
            amplitudePageLocation, amplitudePagePath, amplitudePageTitle, amplitudePageUrl,
            amplitudePreviousPageLocation, amplitudePreviousPageType, actionTrigger, contentAgency, contentCast,
            contentChannels, contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage,
            contentName, contentNativeOrientation, contentOrigin, contentProvider, contentRating,
            contentStartYear, contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber,
            dravoVexId, dravoVexName, isContentInSchedule, isSvod, pageType, playingSpeed, seasonNumber,
            serviceZone, source, watchedTimeSec,
        )
    )

    fun contentPlayAction(
        contentPercentageWatched: Int,
        contentTimeTrackSec: Int,
        playingQuality: String,
        actionTrigger: String? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        pageType: String? = null,
        playingSpeed: String? = null,
        seasonNumber: String? = null,
        serviceZone: String? = null,
        watchedTimeSec: Int? = null,
    ) = track(
        VideoPlayingStopped(
            contentPercentageWatched, contentTimeTrackSec, playingQuality, actionTrigger, contentAgency,
            contentCast, contentChannels, contentDirectors, contentEpisodeId, contentGenres, contentId,
            contentLanguage, contentName, contentNativeOrientation, contentOrigin, contentProvider,
            contentRating, contentStartYear, contentTotalDurationSec, contentType, contentWriter, episodeName,
            episodeNumber, dravoVexId, dravoVexName, isContentInSchedule, isSvod, pageType, playingSpeed,
            seasonNumber, serviceZone, watchedTimeSec,
        )
    )

    fun contentDetailViewed(
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentName: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(
        ContentDetailPageViewedEvent(
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTotalDurationSec = contentTotalDurationSec,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            utmCampaign = utmCampaign,
            utmContent = utmContent,
            utmMedium = utmMedium,
            utmSource = utmSource,
        )
    )

    fun contentOpened(
        contentEpisodeId: String? = null,
        contentId: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentType: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        pageType: String? = null,
    ) = track(
        ContentOpenedEvent(
            contentEpisodeId, contentId, contentName, contentNativeOrientation, contentType, episodeName,
            episodeNumber, pageType,
        )
    )

    fun planSelected(planId: String) = track(PlanSelectedEvent(planId))

    fun planViewed(planId: String) = track(PlanViewedEvent(planId))

    fun sessionStarted() = track(SessionStartedEvent())

    fun sessionEnded() = track(SessionEndedEvent())

    fun sessionEndTracked() = track(AppClosedEvent())

    fun homeViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(
        HomePageViewed(
            amplitudePageDomain = null,
            amplitudePageLocation = null,
            amplitudePagePath = null,
            amplitudePageTitle = null,
            amplitudePageUrl = null,
            amplitudePreviousPageLocation = null,
            amplitudePreviousPageType = null,
            utmCampaign = utmCampaign,
            utmContent = utmContent,
            utmMedium = utmMedium,
            utmSource = utmSource,
        )
    )

    fun searchPageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(CampaignClickedEvent(utmCampaign, utmContent, utmMedium, utmSource))

    fun schedulePageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(CampaignLandedEvent(utmCampaign, utmContent, utmMedium, utmSource))

    fun favoritePageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = track(CampaignReferredEvent(utmCampaign, utmContent, utmMedium, utmSource))

    fun vipPageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = trackPageView("Vip Page Viewed", utmCampaign, utmContent, utmMedium, utmSource)

    fun memberPageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = trackPageView("Member Page Viewed", utmCampaign, utmContent, utmMedium, utmSource)

    fun settingPageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = trackPageView("Setting Page Viewed", utmCampaign, utmContent, utmMedium, utmSource)

    fun notificationPageViewed(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) = trackPageView("Notification Page Viewed", utmCampaign, utmContent, utmMedium, utmSource)

    fun playingErrorOccurred(
        playingErrorCode: String,
        playingErrorMessage: String,
        contentId: String? = null,
        contentName: String? = null,
        episodeNumber: String? = null,
    ) = track(PlayingErrorEvent(playingErrorCode, playingErrorMessage, contentId, contentName, episodeNumber))

    fun searchResultViewed(keyword: String, resultCount: Int, pageType: String? = null) =
        track(SearchPerformedEvent(keyword, resultCount.toDouble(), pageType))

    fun experimentExposed(experimentGroup: String, experimentName: String) =
        track(ExperimentGroupLoaded(experimentGroup, experimentName))

    fun campaignRewarded(
        campaignCode: String,
        campaignEndTime: String,
        campaignId: String,
        campaignName: String,
        campaignStartTime: String,
        campaignStatus: String,
        campaignType: String,
        rewardType: Array<String>? = null,
    ) = track(
        ActivityParticipated(
            campaignCode, campaignEndTime, campaignId, campaignName, campaignStartTime, campaignStatus,
            campaignType, rewardType,
        )
    )

    fun contentPlacementViewed(
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        pageType: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
    ) = track(ViewMoreClicked(dravoVexId, dravoVexName, pageType, placementIndex, placementTitle, placementType))

    fun adClicked(
        adCampaignTitle: String,
        adType: String,
        adDestinationUrl: String? = null,
        adTitle: String? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        page: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        seasonNumber: String? = null,
        serviceZone: String? = null,
    ) = track(
        AdClicked(
            adCampaignTitle, adType, adDestinationUrl, adTitle, contentAgency, contentCast, contentChannels,
            contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage, contentName,
            contentNativeOrientation, contentOrigin, contentProvider, contentRating, contentStartYear,
            contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber, dravoVexId,
            dravoVexName, isContentInSchedule, isSvod, page, pageType, pageUrl, seasonNumber, serviceZone,
        )
    )

    fun adImpressed(
        adCampaignTitle: String,
        adType: String,
        adDestinationUrl: String? = null,
        adTitle: String? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        seasonNumber: String? = null,
        serviceZone: String? = null,
    ) = track(
        AdImpressedEvent(
            adCampaignTitle, adType, adDestinationUrl, adTitle, contentAgency, contentCast, contentChannels,
            contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage, contentName,
            contentNativeOrientation, contentOrigin, contentProvider, contentRating, contentStartYear,
            contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber, dravoVexId,
            dravoVexName, isContentInSchedule, isSvod, pageType, pageUrl, seasonNumber, serviceZone,
        )
    )

    fun adVideoRequestResponded(
        adRequestCount: Double,
        adRespondedCount: Double,
        adType: String,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        seasonNumber: String? = null,
    ) = track(
        AdVideoRequestRespondedEvent(
            adRequestCount, adRespondedCount, adType, contentAgency, contentCast, contentChannels,
            contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage, contentName,
            contentNativeOrientation, contentOrigin, contentProvider, contentRating, contentStartYear,
            contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber, dravoVexId,
            dravoVexName, isContentInSchedule, isSvod, seasonNumber,
        )
    )

    fun adVideoRequestSent(
        adType: String,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        seasonNumber: String? = null,
    ) = track(
        AdVideoRequestSentEvent(
            adType, contentAgency, contentCast, contentChannels, contentDirectors, contentEpisodeId,
            contentGenres, contentId, contentLanguage, contentName, contentNativeOrientation, contentOrigin,
            contentProvider, contentRating, contentStartYear, contentTotalDurationSec, contentType,
            contentWriter, episodeName, episodeNumber, dravoVexId, dravoVexName, isContentInSchedule, isSvod,
            seasonNumber,
        )
    )

    fun adVideoStopped(
        adCampaignTitle: String,
        adCategory: String,
        adDuration: String,
        adId: String,
        adInsertionType: String,
        adType: String,
        adVideoPlayedCount: Double,
        errorMessage: String,
        actionTrigger: String? = null,
        adAdvertiserName: String? = null,
        adDestinationUrl: String? = null,
        adProvider: String? = null,
        adVideoPlayedDuration: Double? = null,
        adVideoPlayedPercentage: Double? = null,
        adVideoTotalPlayedDuration: Double? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isAdSkippable: Boolean? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        seasonNumber: String? = null,
        serviceZone: String? = null,
    ) = track(
        AdVideoStoppedEvent(
            adCampaignTitle, adCategory, adDuration, adId, adInsertionType, adType, adVideoPlayedCount,
            errorMessage, actionTrigger, adAdvertiserName, adDestinationUrl, adProvider, adVideoPlayedDuration,
            adVideoPlayedPercentage, adVideoTotalPlayedDuration, contentAgency, contentCast, contentChannels,
            contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage, contentName,
            contentNativeOrientation, contentOrigin, contentProvider, contentRating, contentStartYear,
            contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber, dravoVexId,
            dravoVexName, isAdSkippable, isContentInSchedule, isSvod, seasonNumber, serviceZone,
        )
    )

    fun paywallCancelled(
        buttonText: String? = null,
        cancelledReason: String? = null,
        pageType: String? = null,
        title: String? = null,
    ) = track(CancelButtonClickedEvent(buttonText, cancelledReason, pageType, title))

    fun contentPlacementImpressed(
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageName: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
    ) = track(
        ContentUnfavorited(
            contentAgency, contentCast, contentChannels, contentDirectors, contentEpisodeId, contentGenres,
            contentId, contentLanguage, contentName, contentNativeOrientation, contentOrigin, contentProvider,
            contentRating, contentStartYear, contentTotalDurationSec, contentType, contentWriter, episodeName,
            episodeNumber, dravoVexId, dravoVexName, isContentInSchedule, isSvod, itemIndex, pageName, pageType,
            pageUrl, placementIndex, placementTitle, placementType, seasonNumber,
        )
    )

    fun contentListViewed(
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        filter: Array<String>? = null,
        filterCount: Double? = null,
        isContentInSchedule: Boolean? = null,
        isPlacementAutoGenerated: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageId: String? = null,
        pageName: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
        seedContentId: String? = null,
    ) = track(
        ContentItemClickedEvent(
            contentAgency, contentCast, contentChannels, contentDirectors, contentEpisodeId, contentGenres,
            contentId, contentLanguage, contentName, contentNativeOrientation, contentOrigin, contentProvider,
            contentRating, contentStartYear, contentTotalDurationSec, contentType, contentWriter, episodeName,
            episodeNumber, dravoVexId, dravoVexName, filter, filterCount, isContentInSchedule,
            isPlacementAutoGenerated, isSvod, itemIndex, pageId, pageName, pageType, pageUrl, placementIndex,
            placementTitle, placementType, seasonNumber, seedContentId,
        )
    )

    fun pageContentViewed(
        amplitudePageDomain: String? = null,
        amplitudePageLocation: String? = null,
        amplitudePagePath: String? = null,
        amplitudePageTitle: String? = null,
        amplitudePageUrl: String? = null,
        amplitudePreviousPageLocation: String? = null,
        amplitudePreviousPageType: String? = null,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageName: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
        seedContentId: String? = null,
    ) = track(
        ContentFavoritedEvent(
            amplitudePageDomain, amplitudePageLocation, amplitudePagePath, amplitudePageTitle, amplitudePageUrl,
            amplitudePreviousPageLocation, amplitudePreviousPageType, contentAgency, contentCast, contentChannels,
            contentDirectors, contentEpisodeId, contentGenres, contentId, contentLanguage, contentName,
            contentNativeOrientation, contentOrigin, contentProvider, contentRating, contentStartYear,
            contentTotalDurationSec, contentType, contentWriter, episodeName, episodeNumber, dravoVexId,
            dravoVexName, isContentInSchedule, isSvod, itemIndex, pageName, pageType, pageUrl, placementIndex,
            placementTitle, placementType, seasonNumber, seedContentId,
        )
    )

    fun recommendationPlacementViewed(
        contentNameList: Array<String>? = null,
        isPlacementAutoGenerated: Boolean? = null,
        pageName: String? = null,
        pageType: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seedContentId: String? = null,
    ) = track(
        ContentSectionImpressed(
            contentNameList, isPlacementAutoGenerated, pageName, pageType, pageUrl, placementIndex,
            placementTitle, placementType, seedContentId,
        )
    )

    // Clip favourite, unfavourite and share
    fun contentFavorited(
        contentEpisodeId: String? = null,
        contentId: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentType: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        pageType: String? = null,
    ) = track(
        ContentFavoritedEvent(
            contentEpisodeId = contentEpisodeId,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentType = contentType,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            pageType = pageType,
        )
    )

    fun contentUnfavorited(
        contentEpisodeId: String? = null,
        contentId: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentType: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        pageType: String? = null,
    ) = track(
        ContentUnfavorited(
            null, null, null, null, contentEpisodeId, null, contentId, null, contentName,
            contentNativeOrientation, null, null, null, null, null, contentType, null, episodeName,
            episodeNumber, null, null, null, null, null, null, pageType, null, null, null, null, null,
        )
    )

    fun shareButtonClicked(
        contentEpisodeId: String? = null,
        contentId: String? = null,
        contentName: String? = null,
        contentNativeOrientation: String? = null,
        contentType: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        pageType: String? = null,
    ) = track(
        ShareButtonClickedEvent(
            contentAgency = null,
            contentCast = null,
            contentChannels = null,
            contentDirectors = null,
            contentEpisodeId = contentEpisodeId,
            contentGenres = null,
            contentId = contentId,
            contentLanguage = null,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentOrigin = null,
            contentProvider = null,
            contentRating = null,
            contentStartYear = null,
            contentTotalDurationSec = null,
            contentType = contentType,
            contentWriter = null,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            dravoVexId = null,
            dravoVexName = null,
            isContentInSchedule = null,
            isSvod = null,
            pageType = pageType,
            seasonNumber = null,
        )
    )
    // End of clip favourite, unfavourite and share

    companion object {
        private const val TAG = "Ampli"

        /** Where the Amplitude client posts its uploads on the app's server setting (the HTTP API's path). */
        private const val UPLOAD_PATH = "2/httpapi"
    }
}
