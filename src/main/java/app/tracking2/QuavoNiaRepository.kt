/*
 * Turns app and player events into calls on the shared tracker in TrackerHolder.tracker; the class
 * keeps no state of its own. Most methods forward their arguments by name to a typed tracker
 * method, while the rest call the generic track with an event name and a map built by
 * listOfNotNull(...).toMap(), so a property whose value is null is left out of the map. UtmMeta
 * arguments are unpacked into four UTM fields, either as named arguments or through utmProperties.
 * Playback, ad, error and dialog methods flush right after they send, while page, view and generic
 * events do not. The companion object holds side-effect-free helpers that turn media3 Format
 * values, millisecond positions, schedule types and credit strings into the seconds, percentages
 * and labels these events carry.
 */
package app.tracking2

import ad.controller.AdBreak
import androidx.media3.common.Format
import app.analytics.IdentifyUserProperties
import app.analytics.TrackerHolder
import app.billing2.UserProfile
import app.brivetec.player.DramaLabelManager
import app.route.UtmMeta
import com.welsavo.app.brivetec.entity.fast.FastScheduleType
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import drama.FeedSection
import position.CornerPosition

/**
 * Facade for analytics events.
 *
 * Thin wrapper over [TrackerHolder.tracker].
 */
class AnalyticsEvents {
    /**
     * Sends dravoVexViewed with the id alone and does not flush.
     */
    fun trackDravoVexView(dravoVexId: String) {
        TrackerHolder.tracker.dravoVexViewed(
            dravoVexId = dravoVexId,
        )
    }

    /**
     * A null utmMeta passes null for all four UTM arguments, so the channel still counts as viewed
     * when it was opened without a campaign.
     */
    fun trackChannelView(channelId: String, channelName: String, utmMeta: UtmMeta?) {
        TrackerHolder.tracker.channelViewed(
            channelId = channelId,
            channelName = channelName,
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * placementIndex is a nullable Double, as in the other placement properties in this class, so
     * callers convert an Int position before calling.
     */
    fun trackCampaignImpression(
        campaignCode: String,
        campaignId: String,
        campaignName: String,
        campaignType: String,
        pageType: String,
        placementIndex: Double?,
    ) {
        TrackerHolder.tracker.campaignBannerViewed(
            campaignCode = campaignCode,
            campaignId = campaignId,
            campaignName = campaignName,
            campaignType = campaignType,
            pageType = pageType,
            placementIndex = placementIndex,
        )
    }

    /**
     * Only pageType is required. Every other property defaults to null, so a caller names just
     * what its page knows. The arguments go to pageViewed by name, so changing their order here
     * does not change the event.
     */
    fun trackPageView(
        pageType: String,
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
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        resultContentIds: Array<String>? = null,
        resultCount: Double? = null,
        sortValue: String? = null,
    ) {
        TrackerHolder.tracker.pageViewed(
            amplitudePageDomain = amplitudePageDomain,
            amplitudePageLocation = amplitudePageLocation,
            amplitudePagePath = amplitudePagePath,
            amplitudePageTitle = amplitudePageTitle,
            amplitudePageUrl = amplitudePageUrl,
            amplitudePreviousPageLocation = amplitudePreviousPageLocation,
            amplitudePreviousPageType = amplitudePreviousPageType,
            actionTrigger = actionTrigger,
            channelId = channelId,
            channelName = channelName,
            contentNameList = contentNameList,
            filter = filter,
            filterCount = filterCount,
            pageId = pageId,
            pageName = pageName,
            pageType = pageType,
            pageUrl = pageUrl,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
            resultContentIds = resultContentIds,
            resultCount = resultCount,
            sortValue = sortValue,
        )
    }

    /**
     * Sends the tracker's tutorialViewed event with no properties.
     */
    fun trackScreenClose() {
        TrackerHolder.tracker.tutorialViewed()
    }

    /**
     * pageType and serviceZone are both fixed to "clip", so a caller cannot set them. The Int time
     * and percentage have the types that getProgressSec and getWatchPercentage return.
     */
    fun trackClipPlay(
        actionTrigger: String?,
        contentId: String,
        contentName: String,
        contentEpisodeId: String,
        episodeNumber: String,
        episodeName: String,
        contentType: Array<String>,
        contentNativeOrientation: String?,
        contentTotalDurationSec: Double?,
        contentTimeTrackSec: Int,
        contentPercentageWatched: Int,
        playingQuality: String,
        playingSpeed: String?,
    ) {
        TrackerHolder.tracker.contentPlayed(
            actionTrigger = actionTrigger,
            contentEpisodeId = contentEpisodeId,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentTotalDurationSec = contentTotalDurationSec,
            contentType = contentType,
            contentTimeTrackSec = contentTimeTrackSec,
            contentPercentageWatched = contentPercentageWatched,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            pageType = "clip",
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            serviceZone = "clip",
        )
        // Flushes straight after the event. Every playback, ad, error and dialog method here ends
        // the same way, while page and view events are left unflushed.
        TrackerHolder.tracker.flush()
    }

    /**
     * Same properties as trackClipPlay, plus a required actionTrigger and watchedTimeSec, sent as
     * contentPlayAction instead of contentPlayed.
     */
    fun trackClipAction(
        actionTrigger: String,
        contentId: String,
        contentName: String,
        contentEpisodeId: String,
        episodeNumber: String,
        episodeName: String,
        contentType: Array<String>,
        contentNativeOrientation: String?,
        contentTotalDurationSec: Double?,
        contentTimeTrackSec: Int,
        contentPercentageWatched: Int,
        playingQuality: String,
        playingSpeed: String?,
        watchedTimeSec: Int,
    ) {
        TrackerHolder.tracker.contentPlayAction(
            actionTrigger = actionTrigger,
            contentEpisodeId = contentEpisodeId,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentTotalDurationSec = contentTotalDurationSec,
            contentType = contentType,
            contentTimeTrackSec = contentTimeTrackSec,
            contentPercentageWatched = contentPercentageWatched,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            pageType = "clip",
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            serviceZone = "clip",
            watchedTimeSec = watchedTimeSec,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * contentTotalDurationSec is always sent as 0.0, whatever the content's length. A detail page
     * has no player position to report.
     */
    fun trackContentDetailView(
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        episodeName: String,
        episodeNumber: String,
        isContentInSchedule: Boolean,
        isSvod: Boolean,
        utmMeta: UtmMeta?,
    ) {
        TrackerHolder.tracker.contentDetailViewed(
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTotalDurationSec = 0.0,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends channelSelected, with the same channel and UTM fields as trackChannelView.
     */
    fun trackChannelSubscribe(channelId: String, channelName: String, utmMeta: UtmMeta?) {
        TrackerHolder.tracker.channelSelected(
            channelId = channelId,
            channelName = channelName,
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /** A channel page's tap (filter, card, banner): its name and the properties the caller gives. */
    fun trackChannelEvent(
        channelName: String,
        title: String? = null,
        index: Double? = null,
        posiSeq: Double? = null,
        targetType: String? = null,
        packageId: String? = null,
        contentRatingAge: String? = null,
        isHitLabel: Boolean? = null,
        isAutoGenerated: Boolean? = null,
        isVip: Boolean? = null,
        placementTitle: String? = null,
    ) {
        // Each optional property becomes a pair only when it is set, because let on null gives
        // null and listOfNotNull drops it. For example, trackChannelEvent("Drama", index = 2.0)
        // sends exactly channel_name = "Drama" and index = 2.0.
        TrackerHolder.tracker.track(
            "Channel Event",
            listOfNotNull(
                "channel_name" to channelName,
                title?.let { "title" to it },
                index?.let { "index" to it },
                posiSeq?.let { "posi_seq" to it },
                targetType?.let { "target_type" to it },
                packageId?.let { "package_id" to it },
                contentRatingAge?.let { "content_rating_age" to it },
                isHitLabel?.let { "is_hit_label" to it },
                isAutoGenerated?.let { "is_auto_generated" to it },
                isVip?.let { "is_vip" to it },
                placementTitle?.let { "placement_title" to it },
            ).toMap(),
        )
    }

    /** The UTM campaign a screen was opened with: the route's UTM fields. */
    fun trackUtmCampaign(route: UtmMeta?) {
        // With a null route, or a route with no UTM field set, the event is sent with an empty
        // map. The String overload below uses the same event name with a different property.
        TrackerHolder.tracker.track(
            "Utm Campaign",
            utmProperties(route),
        )
    }

    /** A route's UTM fields as event properties; a field that is not set is left out. */
    private fun utmProperties(route: UtmMeta?): Map<String, String> = listOfNotNull(
        route?.utmCampaign?.let { "utm_campaign" to it },
        route?.utmContent?.let { "utm_content" to it },
        route?.utmMedium?.let { "utm_medium" to it },
        route?.utmSource?.let { "utm_source" to it },
    ).toMap()

    /**
     * This playback event carries the full content metadata and the caller's serviceZone. It
     * passes no pageType, unlike the clip and fast variants.
     */
    fun trackContentPlay(
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentNativeOrientation: String?,
        contentPercentageWatched: Int,
        contentRating: String,
        contentStartYear: String,
        contentTimeTrackSec: Int,
        contentTotalDurationSec: Double,
        episodeName: String,
        episodeNumber: String,
        isContentInSchedule: Boolean,
        isSvod: Boolean,
        playingQuality: String,
        playingSpeed: String?,
        serviceZone: String,
    ) {
        TrackerHolder.tracker.contentPlayed(
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentPercentageWatched = contentPercentageWatched,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTimeTrackSec = contentTimeTrackSec,
            contentTotalDurationSec = contentTotalDurationSec,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            serviceZone = serviceZone,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * This playback variant fixes pageType to "fast" and also carries the dravoVex id and name.
     * Most content fields are nullable here because a schedule slot may lack them.
     */
    fun trackContentPlayStart(
        serviceZone: String?,
        dravoVexId: String?,
        dravoVexName: String?,
        contentId: String,
        contentName: String,
        contentEpisodeId: String?,
        episodeNumber: String?,
        episodeName: String?,
        contentStartYear: String?,
        isSvod: Boolean?,
        contentTotalDurationSec: Double?,
        contentTimeTrackSec: Int,
        contentPercentageWatched: Int,
        playingQuality: String,
        contentNativeOrientation: String?,
        playingSpeed: String?,
    ) {
        TrackerHolder.tracker.contentPlayed(
            contentPercentageWatched = contentPercentageWatched,
            contentTimeTrackSec = contentTimeTrackSec,
            playingQuality = playingQuality,
            serviceZone = serviceZone,
            dravoVexId = dravoVexId,
            dravoVexName = dravoVexName,
            contentId = contentId,
            contentName = contentName,
            contentEpisodeId = contentEpisodeId,
            episodeNumber = episodeNumber,
            episodeName = episodeName,
            contentStartYear = contentStartYear,
            isSvod = isSvod,
            pageType = "fast",
            contentTotalDurationSec = contentTotalDurationSec,
            playingSpeed = playingSpeed,
            contentNativeOrientation = contentNativeOrientation,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * The action twin of trackContentPlayStart. It adds a required actionTrigger and
     * watchedTimeSec, and sends contentPlayAction with pageType "fast".
     */
    fun trackContentPlayAction(
        actionTrigger: String,
        serviceZone: String?,
        dravoVexId: String?,
        dravoVexName: String?,
        contentId: String,
        contentName: String,
        contentEpisodeId: String?,
        episodeNumber: String?,
        episodeName: String?,
        contentStartYear: String?,
        isSvod: Boolean?,
        contentTotalDurationSec: Double?,
        contentTimeTrackSec: Int,
        contentPercentageWatched: Int,
        playingQuality: String,
        contentNativeOrientation: String?,
        playingSpeed: String?,
        watchedTimeSec: Int,
    ) {
        TrackerHolder.tracker.contentPlayAction(
            actionTrigger = actionTrigger,
            contentPercentageWatched = contentPercentageWatched,
            contentTimeTrackSec = contentTimeTrackSec,
            playingQuality = playingQuality,
            serviceZone = serviceZone,
            dravoVexId = dravoVexId,
            dravoVexName = dravoVexName,
            contentId = contentId,
            contentName = contentName,
            contentEpisodeId = contentEpisodeId,
            episodeNumber = episodeNumber,
            episodeName = episodeName,
            contentStartYear = contentStartYear,
            isSvod = isSvod,
            pageType = "fast",
            contentTotalDurationSec = contentTotalDurationSec,
            playingSpeed = playingSpeed,
            contentNativeOrientation = contentNativeOrientation,
            watchedTimeSec = watchedTimeSec,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Everything except pageType may be null, so a caller can report an open before the content's
     * details have loaded. It does not flush.
     */
    fun trackContentOpen(
        pageType: String,
        contentEpisodeId: String?,
        contentId: String?,
        contentName: String?,
        contentNativeOrientation: String?,
        contentType: Array<String>?,
        episodeName: String?,
        episodeNumber: String?,
    ) {
        TrackerHolder.tracker.contentOpened(
            contentEpisodeId = contentEpisodeId,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentType = contentType,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            pageType = pageType,
        )
    }

    /**
     * Sends the tracker's planSelected event with the plan id.
     */
    fun trackPlanView(planId: String) {
        TrackerHolder.tracker.planSelected(planId = planId)
    }

    /**
     * Sends the tracker's planViewed event with the plan id.
     */
    fun trackPlanPurchase(planId: String) {
        TrackerHolder.tracker.planViewed(planId = planId)
    }

    /**
     * An event with only a name and no properties, as are Utm Referral and Refresh.
     */
    fun trackUtmLanding() {
        TrackerHolder.tracker.track("Utm Landing")
    }

    /**
     * Shares the "Utm Campaign" event name with the UtmMeta overload but sends product_id instead.
     * Kotlin picks the overload by argument type, so trackUtmCampaign(null) resolves to the
     * UtmMeta one, because productId cannot be null.
     */
    fun trackUtmCampaign(productId: String) {
        TrackerHolder.tracker.track("Utm Campaign", mapOf("product_id" to productId))
    }

    /**
     * Sends the event name alone, with no UTM fields and no product.
     */
    fun trackUtmReferral() {
        TrackerHolder.tracker.track("Utm Referral")
    }

    /**
     * Sends the tracker's sessionEnded event. trackSessionEnd below calls sessionEndTracked, a
     * different tracker method.
     */
    fun trackOnboardingComplete() {
        TrackerHolder.tracker.sessionEnded()
    }

    /**
     * Same four UTM fields as the other page-view methods. Here utmMeta has no default, so every
     * caller must pass one or null.
     */
    fun trackHomeView(utmMeta: UtmMeta?) {
        TrackerHolder.tracker.homeViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * Sends vipPageViewed with the route's UTM fields, or four nulls when utmMeta is null.
     */
    fun trackVipPageView(utmMeta: UtmMeta?) {
        TrackerHolder.tracker.vipPageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * utmMeta defaults to null, so screens without a route can call this with no arguments. The
     * favorite and notification page views work the same way.
     */
    fun trackSearchPageView(utmMeta: UtmMeta? = null) {
        TrackerHolder.tracker.searchPageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * contentName is the only nullable property, and the event is flushed at once.
     */
    fun trackPlayingError(
        contentId: String,
        episodeNumber: String,
        playingErrorCode: String,
        playingErrorMessage: String,
        contentName: String?,
    ) {
        TrackerHolder.tracker.playingErrorOccurred(
            playingErrorCode = playingErrorCode,
            playingErrorMessage = playingErrorMessage,
            contentId = contentId,
            contentName = contentName,
            episodeNumber = episodeNumber,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends favoritePageViewed. It is not flushed, like the other page views.
     */
    fun trackFavoritePageView(utmMeta: UtmMeta? = null) {
        TrackerHolder.tracker.favoritePageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * Sends memberPageViewed with the unpacked UTM fields.
     */
    fun trackMemberPageView(utmMeta: UtmMeta?) {
        TrackerHolder.tracker.memberPageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * Sends settingPageViewed with the unpacked UTM fields.
     */
    fun trackSettingPageView(utmMeta: UtmMeta?) {
        TrackerHolder.tracker.settingPageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * pageType is fixed to "search". The other trackSearchResult overload, which takes a tapped
     * result, sends the generic "Search Result" event instead.
     */
    fun trackSearchResult(keyword: String, resultCount: Int) {
        TrackerHolder.tracker.searchResultViewed(keyword = keyword, resultCount = resultCount, pageType = "search")
    }

    /**
     * Sets who later events belong to, with one path for a guest and one for a signed-in user.
     */
    fun identifyUser(userProfile: UserProfile?) {
        // A null profile identifies a guest with a null user id. It also clears the client's user
        // id, and the ?. call skips that step when the client has not been loaded.
        if (userProfile == null) {
            TrackerHolder.tracker.identify(null, IdentifyUserProperties("", "guest"))
            TrackerHolder.tracker.client?.setUserId(null)
            return
        }
        // The user type comes only from isVip: true gives "vip" and false gives "free".
        val userType = if (userProfile.isVip) "vip" else "free"
        // The signed-in path calls only identify, with the profile id used both as the user id and
        // in the properties.
        TrackerHolder.tracker.identify(userProfile.id, IdentifyUserProperties(userProfile.id, userType))
    }

    /**
     * utmMeta defaults to null, so a notification screen without a campaign route can call this
     * bare.
     */
    fun trackNotificationPageView(utmMeta: UtmMeta? = null) {
        TrackerHolder.tracker.notificationPageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * Sends schedulePageViewed with the unpacked UTM fields.
     */
    fun trackSchedulePageView(utmMeta: UtmMeta?) {
        TrackerHolder.tracker.schedulePageViewed(
            utmCampaign = utmMeta?.utmCampaign,
            utmContent = utmMeta?.utmContent,
            utmMedium = utmMeta?.utmMedium,
            utmSource = utmMeta?.utmSource,
        )
    }

    /**
     * Sends sessionStarted with no properties.
     */
    fun trackSessionStart() {
        TrackerHolder.tracker.sessionStarted()
    }

    /**
     * Sends sessionEndTracked, which is not the sessionEnded call that trackOnboardingComplete
     * makes.
     */
    fun trackSessionEnd() {
        TrackerHolder.tracker.sessionEndTracked()
    }

    /**
     * Sends the caller's group and name unchanged. trackHomeRecommendExperiment derives its own
     * group before making the same call.
     */
    fun trackExperiment(experimentGroup: String, experimentName: String) {
        TrackerHolder.tracker.experimentExposed(experimentGroup = experimentGroup, experimentName = experimentName)
    }

    /**
     * The campaign's start and end times travel as strings and are not parsed here. rewardType may
     * be null.
     */
    fun trackCampaignReward(
        campaignCode: String,
        campaignEndTime: String,
        campaignId: String,
        campaignName: String,
        campaignStartTime: String,
        campaignStatus: String,
        campaignType: String,
        rewardType: Array<String>?,
    ) {
        TrackerHolder.tracker.campaignRewarded(
            campaignCode = campaignCode,
            campaignEndTime = campaignEndTime,
            campaignId = campaignId,
            campaignName = campaignName,
            campaignStartTime = campaignStartTime,
            campaignStatus = campaignStatus,
            campaignType = campaignType,
            rewardType = rewardType,
        )
    }

    /**
     * Sends the tracker's contentPlacementViewed event. Only pageType is required.
     */
    fun trackPlacementClick(
        pageType: String,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        dravoVexId: String? = null,
        dravoVexName: String? = null,
    ) {
        TrackerHolder.tracker.contentPlacementViewed(
            dravoVexId = dravoVexId,
            dravoVexName = dravoVexName,
            pageType = pageType,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
        )
    }

    /**
     * Sends adClicked and flushes. Its parameter list is the same as trackAdImpression's, so a
     * caller can report both the tap and the impression with the same arguments.
     */
    fun trackAdTap(
        adCampaignTitle: String,
        adType: String,
        pageType: String,
        adDestinationUrl: String? = null,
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
        dravoVexId: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        serviceZone: String? = null,
    ) {
        TrackerHolder.tracker.adClicked(
            adCampaignTitle = adCampaignTitle,
            adType = adType,
            adDestinationUrl = adDestinationUrl,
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
            dravoVexId = dravoVexId,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            pageType = pageType,
            serviceZone = serviceZone,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * The request and response counts are Doubles, and every content field is required.
     */
    fun trackAdRequestStats(
        adRequestCount: Double,
        adRespondedCount: Double,
        adType: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        contentTotalDurationSec: Double,
        episodeName: String,
        episodeNumber: String,
        isContentInSchedule: Boolean,
        isSvod: Boolean,
    ) {
        // The two counts are forwarded unchanged; no ratio is computed here.
        TrackerHolder.tracker.adVideoRequestResponded(
            adRequestCount = adRequestCount,
            adRespondedCount = adRespondedCount,
            adType = adType,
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
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends the tracker's adVideoRequestSent event with the content metadata, then flushes.
     */
    fun trackAdResponse(
        adType: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        contentTotalDurationSec: Double,
        episodeName: String,
        episodeNumber: String,
        isContentInSchedule: Boolean,
        isSvod: Boolean,
    ) {
        TrackerHolder.tracker.adVideoRequestSent(
            adType = adType,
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
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * The ad-playback report. Here adDestinationUrl and errorMessage are required strings, while
     * in the tap and impression events the URL may be null. The content fields are all nullable.
     */
    fun trackAdPlayback(
        actionTrigger: String,
        adCampaignTitle: String,
        adCategory: String,
        adDestinationUrl: String,
        adDuration: String,
        adId: String,
        adInsertionType: String,
        adType: String,
        adVideoPlayedCount: Double,
        errorMessage: String,
        adAdvertiserName: String?,
        adVideoPlayedDuration: Double?,
        adVideoPlayedPercentage: Double?,
        adVideoTotalPlayedDuration: Double?,
        contentCast: Array<String>?,
        contentChannels: Array<String>?,
        contentEpisodeId: String?,
        contentGenres: Array<String>?,
        contentId: String?,
        contentName: String?,
        contentRating: String?,
        contentStartYear: String?,
        contentTotalDurationSec: Double?,
        episodeName: String?,
        episodeNumber: String?,
        isAdSkippable: Boolean?,
        isContentInSchedule: Boolean?,
        isSvod: Boolean?,
        serviceZone: String?,
    ) {
        // Sends the tracker's adVideoStopped event with every argument passed by name.
        TrackerHolder.tracker.adVideoStopped(
            adCampaignTitle = adCampaignTitle,
            adCategory = adCategory,
            adDuration = adDuration,
            adId = adId,
            adInsertionType = adInsertionType,
            adType = adType,
            adVideoPlayedCount = adVideoPlayedCount,
            errorMessage = errorMessage,
            actionTrigger = actionTrigger,
            adAdvertiserName = adAdvertiserName,
            adDestinationUrl = adDestinationUrl,
            adVideoPlayedDuration = adVideoPlayedDuration,
            adVideoPlayedPercentage = adVideoPlayedPercentage,
            adVideoTotalPlayedDuration = adVideoTotalPlayedDuration,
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
            isAdSkippable = isAdSkippable,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            serviceZone = serviceZone,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends the tracker's paywallCancelled event and flushes. Title, button text and reason are
     * all optional.
     */
    fun trackDialogAction(
        pageType: String,
        title: String? = null,
        buttonText: String? = null,
        cancelledReason: String? = null,
    ) {
        TrackerHolder.tracker.paywallCancelled(
            buttonText = buttonText,
            cancelledReason = cancelledReason,
            pageType = pageType,
            title = title,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends contentPlayAction with the full content metadata and the caller's serviceZone. Unlike
     * trackContentPlayAction and trackClipAction, it passes no watchedTimeSec.
     */
    fun trackContentDradeLix(
        actionTrigger: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentNativeOrientation: String?,
        contentPercentageWatched: Int,
        contentRating: String,
        contentStartYear: String,
        contentTimeTrackSec: Int,
        contentTotalDurationSec: Double,
        episodeName: String,
        episodeNumber: String,
        isContentInSchedule: Boolean,
        isSvod: Boolean,
        playingQuality: String,
        playingSpeed: String?,
        serviceZone: String,
    ) {
        TrackerHolder.tracker.contentPlayAction(
            actionTrigger = actionTrigger,
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentPercentageWatched = contentPercentageWatched,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTimeTrackSec = contentTimeTrackSec,
            contentTotalDurationSec = contentTotalDurationSec,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            serviceZone = serviceZone,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * Sends adImpressed and flushes. It takes the same parameters as trackAdTap.
     */
    fun trackAdImpression(
        adCampaignTitle: String,
        adType: String,
        pageType: String,
        adDestinationUrl: String? = null,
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
        dravoVexId: String? = null,
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        serviceZone: String? = null,
    ) {
        TrackerHolder.tracker.adImpressed(
            adCampaignTitle = adCampaignTitle,
            adType = adType,
            adDestinationUrl = adDestinationUrl,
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
            dravoVexId = dravoVexId,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            pageType = pageType,
            serviceZone = serviceZone,
        )
        TrackerHolder.tracker.flush()
    }

    /**
     * contentDirectors is a single String while contentCast and contentWriter are arrays. These
     * are the shapes that parseCredits gives in ContentCredits: directors joined into one string,
     * writers as an array.
     */
    fun trackContentPlacementView(
        pageType: String,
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
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageName: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
    ) {
        TrackerHolder.tracker.contentPlacementImpressed(
            contentAgency = contentAgency,
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentDirectors = contentDirectors,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentLanguage = contentLanguage,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentOrigin = contentOrigin,
            contentProvider = contentProvider,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTotalDurationSec = contentTotalDurationSec,
            contentType = contentType,
            contentWriter = contentWriter,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            itemIndex = itemIndex,
            pageName = pageName,
            pageType = pageType,
            pageUrl = pageUrl,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
            seasonNumber = seasonNumber,
        )
    }

    /**
     * Adds the list context to the content properties: filter, filterCount,
     * isPlacementAutoGenerated and seedContentId. It carries no orientation.
     */
    fun trackContentListView(
        pageType: String,
        contentAgency: String? = null,
        contentCast: Array<String>? = null,
        contentChannels: Array<String>? = null,
        contentDirectors: String? = null,
        contentEpisodeId: String? = null,
        contentGenres: Array<String>? = null,
        contentId: String? = null,
        contentLanguage: String? = null,
        contentName: String? = null,
        contentOrigin: Array<String>? = null,
        contentProvider: String? = null,
        contentRating: String? = null,
        contentStartYear: String? = null,
        contentTotalDurationSec: Double? = null,
        contentType: Array<String>? = null,
        contentWriter: Array<String>? = null,
        episodeName: String? = null,
        episodeNumber: String? = null,
        filter: Array<String>? = null,
        filterCount: Double? = null,
        isContentInSchedule: Boolean? = null,
        isPlacementAutoGenerated: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageId: String? = null,
        pageName: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
        seedContentId: String? = null,
    ) {
        TrackerHolder.tracker.contentListViewed(
            pageType = pageType,
            contentAgency = contentAgency,
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentDirectors = contentDirectors,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentLanguage = contentLanguage,
            contentName = contentName,
            contentOrigin = contentOrigin,
            contentProvider = contentProvider,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTotalDurationSec = contentTotalDurationSec,
            contentType = contentType,
            contentWriter = contentWriter,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            filter = filter,
            filterCount = filterCount,
            isContentInSchedule = isContentInSchedule,
            isPlacementAutoGenerated = isPlacementAutoGenerated,
            isSvod = isSvod,
            itemIndex = itemIndex,
            pageId = pageId,
            pageName = pageName,
            pageUrl = pageUrl,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
            seasonNumber = seasonNumber,
            seedContentId = seedContentId,
        )
    }

    /**
     * Merges trackPageView's page properties with trackContentPlacementView's content properties
     * into one pageContentViewed event.
     */
    fun trackPageContentView(
        pageType: String,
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
        isContentInSchedule: Boolean? = null,
        isSvod: Boolean? = null,
        itemIndex: Double? = null,
        pageName: String? = null,
        pageUrl: String? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seasonNumber: String? = null,
    ) {
        TrackerHolder.tracker.pageContentViewed(
            amplitudePageDomain = amplitudePageDomain,
            amplitudePageLocation = amplitudePageLocation,
            amplitudePagePath = amplitudePagePath,
            amplitudePageTitle = amplitudePageTitle,
            amplitudePageUrl = amplitudePageUrl,
            amplitudePreviousPageLocation = amplitudePreviousPageLocation,
            amplitudePreviousPageType = amplitudePreviousPageType,
            contentAgency = contentAgency,
            contentCast = contentCast,
            contentChannels = contentChannels,
            contentDirectors = contentDirectors,
            contentEpisodeId = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentLanguage = contentLanguage,
            contentName = contentName,
            contentNativeOrientation = contentNativeOrientation,
            contentOrigin = contentOrigin,
            contentProvider = contentProvider,
            contentRating = contentRating,
            contentStartYear = contentStartYear,
            contentTotalDurationSec = contentTotalDurationSec,
            contentType = contentType,
            contentWriter = contentWriter,
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = isContentInSchedule,
            isSvod = isSvod,
            itemIndex = itemIndex,
            pageName = pageName,
            pageType = pageType,
            pageUrl = pageUrl,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
            seasonNumber = seasonNumber,
        )
    }

    /**
     * Sends the tracker's recommendationPlacementViewed event. The shown content names go as an
     * optional array.
     */
    fun trackRecommendationPlacement(
        pageType: String,
        contentNameList: Array<String>? = null,
        isPlacementAutoGenerated: Boolean? = null,
        placementIndex: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        seedContentId: String? = null,
    ) {
        TrackerHolder.tracker.recommendationPlacementViewed(
            contentNameList = contentNameList,
            isPlacementAutoGenerated = isPlacementAutoGenerated,
            pageType = pageType,
            placementIndex = placementIndex,
            placementTitle = placementTitle,
            placementType = placementType,
            seedContentId = seedContentId,
        )
    }

    /**
     * Chooses the experiment group from the home feed and reports it. It sends experimentExposed
     * on every call, not once per session.
     */
    fun trackHomeRecommendExperiment(home: List<FeedSection>) {
        // any stops at the first matching section. An empty home list gives false.
        val isSeedExperiment = home.any {
            // A section whose datas is null counts as empty, the same as an empty list.
            val dataExists = it.datas?.isNotEmpty() ?: false
            // Only the two seed recommendation types can make a section count, and only when they
            // hold data. For example, a feed with an empty "watchSeedRecommendation" and a
            // "favoriteSeedRecommendation" holding three items gives true.
            val converted = when (it.type) {
                "watchSeedRecommendation" -> dataExists == true
                "favoriteSeedRecommendation" -> dataExists == true
                else -> false
            }
            converted
        }
        // true gives "b_treatment" and false gives "a_control". The experiment name is always
        // "home_recommend_v1".
        val experimentGroup = if (isSeedExperiment) "b_treatment" else "a_control"
        TrackerHolder.tracker.experimentExposed(experimentGroup = experimentGroup, experimentName = "home_recommend_v1")
    }

    // Clip favourite, unfavourite and share
    /**
     * A clip added to the favourites: the clip's drama and episode, reported in [domain] as the
     * page type. Not flushed, like the page and view events.
     */
    fun trackFavoriteClip(
        domain: String,
        showKey: String,
        title: String,
        subtitle: String,
        orientation: String?,
        category: Array<String>,
        genre: String,
        epsId: String,
    ) {
        // The arguments are passed positionally by meaning: showKey goes to contentEpisodeId,
        // title to contentId, subtitle to contentName, category to contentType, genre to
        // episodeName and epsId to episodeNumber.
        TrackerHolder.tracker.contentFavorited(
            contentEpisodeId = showKey,
            contentId = title,
            contentName = subtitle,
            contentNativeOrientation = orientation,
            contentType = category,
            episodeName = genre,
            episodeNumber = epsId,
            pageType = domain,
        )
    }

    /** A clip removed from the favourites, with the same properties as [trackFavoriteClip]. */
    fun trackUnfavoriteClip(
        domain: String,
        showKey: String,
        title: String,
        subtitle: String,
        orientation: String?,
        category: Array<String>,
        genre: String,
        epsId: String,
    ) {
        // Uses the same argument-to-property mapping as trackFavoriteClip, so the two events can
        // be matched field for field.
        TrackerHolder.tracker.contentUnfavorited(
            contentEpisodeId = showKey,
            contentId = title,
            contentName = subtitle,
            contentNativeOrientation = orientation,
            contentType = category,
            episodeName = genre,
            episodeNumber = epsId,
            pageType = domain,
        )
    }

    /** A clip's share button, with the same properties as [trackFavoriteClip]. */
    fun trackShareClip(
        domain: String,
        showKey: String,
        title: String,
        subtitle: String,
        orientation: String?,
        category: Array<String>,
        genre: String,
        epsId: String,
    ) {
        // Uses the same mapping again, sent as shareButtonClicked, and does not flush.
        TrackerHolder.tracker.shareButtonClicked(
            contentEpisodeId = showKey,
            contentId = title,
            contentName = subtitle,
            contentNativeOrientation = orientation,
            contentType = category,
            episodeName = genre,
            episodeNumber = epsId,
            pageType = domain,
        )
    }
    // End of clip favourite, unfavourite and share

    // =================================================================
    // Shared helpers — format/time calculations + content credits parsing
    // =================================================================

    internal companion object {
        /**
         * Integer division truncates, so 90_999 ms gives 90. Zero or negative durations give 0.
         */
        fun toSeconds(durationInMillis: Long): Int = if (durationInMillis > 0L) (durationInMillis / 1000).toInt() else 0

        /**
         * Gives the watched position in whole seconds, capped at the duration when the duration is
         * known.
         */
        fun getProgressSec(positionInMillis: Long, durationInMillis: Long): Int {
            val totalDurationSec = toSeconds(durationInMillis)
            // A negative position is raised to 0 before conversion.
            val watchedTimeSec = ((positionInMillis / 1000).coerceAtLeast(0L)).toInt()
            // When the duration is not positive there is nothing to cap against. For example, a
            // position of 125_400 ms with a duration of 120_000 ms gives 120; with a duration of 0
            // it gives 125.
            return if (totalDurationSec > 0) watchedTimeSec.coerceAtMost(totalDurationSec) else watchedTimeSec
        }

        /**
         * Rounds down through toInt. For example, 45 of 120 seconds gives 37.5, which becomes 37.
         * A total of 0 or less gives 0 instead of dividing by zero.
         */
        fun getWatchPercentage(contentTimeTrackSec: Int, contentTotalDurationSec: Int): Int = if (contentTotalDurationSec > 0) {
            (contentTimeTrackSec.toDouble() / contentTotalDurationSec * 100).toInt()
        } else {
            0
        }

        /**
         * Returns null when either side is missing or not positive.
         */
        fun getOrientation(width: Int?, height: Int?, rotationDegrees: Int): String? {
            if (width == null || height == null || width <= 0 || height <= 0) return null

            // Only 90 and 270 swap the sides; any other rotation value keeps the coded width and
            // height.
            val isRotated = rotationDegrees == 90 || rotationDegrees == 270
            val displayWidth = if (isRotated) height else width
            val displayHeight = if (isRotated) width else height
            // A square frame counts as horizontal because the test is >=. For example, 1080x1920
            // with rotation 90 becomes 1920x1080, which is horizontal.
            return if (displayWidth >= displayHeight) "horizontal" else "vertical"
        }

        /**
         * A null format gives null sides, and so a null orientation. A missing rotation counts as
         * 0.
         */
        fun getFormatOrientation(format: Format?): String? = getOrientation(
            width = format?.width,
            height = format?.height,
            rotationDegrees = format?.rotationDegrees ?: 0,
        )

        /**
         * Takes the shorter side, so 1920x1080 and 1080x1920 both give "1080".
         */
        fun getResolutionLabel(format: Format?): String? = getMinResolution(format?.width, format?.height)

        /**
         * Returns null for a null type and for whatever FastScheduleType.from reports as Unknown.
         */
        fun getFastScheduleLabel(scheduleType: String?): String? {
            if (scheduleType == null) return null
            // The when has no else branch, so a new FastScheduleType value will not compile until
            // a label is chosen for it here.
            return when (FastScheduleType.from(scheduleType)) {
                FastScheduleType.Live -> "fast live"
                FastScheduleType.Franchise -> "fast marathon"
                FastScheduleType.Entertainment -> "fast selected"
                FastScheduleType.Unknown -> null
            }
        }

        /**
         * The when has no else branch, so the two corner values are the only cases. A new
         * CornerPosition value needs a label here before this compiles.
         */
        fun getSponsorLogoLabel(sponsorLogo: QuavoNiaSponsorLogo): String = when (CornerPosition.fromName(sponsorLogo.metadata.logo.position)) {
            CornerPosition.TopLeft -> "sponsor logo left"
            CornerPosition.TopRight -> "sponsor logo right"
        }

        /**
         * The check is an exact comparison with two label strings. Null, or text with extra
         * spaces, gives false.
         */
        fun isOngoing(text: String?): Boolean = text == "跟播中" || text == "連載中"

        // The label check the schedule screen calls
        /**
         * A highlight label is an airing label, the same check the home page makes for its hit
         * label (isOngoing on the label text).
         */
        fun isHighlightLabel(text: String?): Boolean = isOngoing(text)

        /**
         * Only pre-roll and mid-roll have a label. Every other AdBreak gives an empty string
         * rather than null.
         */
        fun toAdBreakType(priorityType: AdBreak): String = when (priorityType) {
            is AdBreak.PreRoll -> "pre_roll"
            is AdBreak.MidRoll -> "mid_roll"
            else -> ""
        }

        /**
         * The same guard as getOrientation; otherwise it returns the shorter side as a decimal
         * string.
         */
        fun getMinResolution(width: Int?, height: Int?): String? {
            if (width == null || height == null || width <= 0 || height <= 0) return null
            return minOf(width, height).toString()
        }

        // ===================================================================
        // Content credits parsing (format: "Name｜Role")
        // ===================================================================

        fun parseCredits(actorNames: List<String>): ContentCredits {
            // Four lists collect the names. cast keeps the input order of plain entries.
            val cast = mutableListOf<String>()
            val directors = mutableListOf<String>()
            val writers = mutableListOf<String>()
            val producers = mutableListOf<String>()

            // Each item is either a bare name or a name and a role joined by the full-width bar.
            for (item in actorNames) {
                // Items without the bar go to cast, trimmed, and blank items are skipped.
                if (!item.contains("｜")) {
                    if (item.isNotBlank()) cast.add(item.trim())
                    continue
                }

                // substringBefore and substringAfter split at the first bar. So in "A｜B｜C" the
                // role is "B｜C", which matches no role.
                val name = item.substringBefore("｜").trim()
                // An item that has a role but no name, such as "｜x", is dropped.
                if (name.isEmpty()) continue
                val role = item.substringAfter("｜").trim()

                // The trimmed role must equal one of three strings exactly. Any other role drops
                // the name, and an item with a bar never goes to cast.
                when (role) {
                    "導演" -> directors.add(name)
                    "編劇" -> writers.add(name)
                    "製作" -> producers.add(name)
                }
            }

            // cast is always an array, possibly empty. The other three are null when empty, not
            // empty values. For example, ["Amy", "Ben｜<directors role>", "Cal｜<directors role>", "
            // "] gives cast ["Amy"] and directors "Ben, Cal", with writers and producers null.
            return ContentCredits(
                cast = cast.toTypedArray(),
                directors = directors.takeIf { it.isNotEmpty() }?.joinToString(", "),
                writers = writers.takeIf { it.isNotEmpty() }?.toTypedArray(),
                producers = producers.takeIf { it.isNotEmpty() }?.joinToString(", "),
            )
        }

        // Members the recommendation screen calls
        /**
         * A label counts when its text is set and the loaded label config places it, as the
         * posters' label views resolve it; before the config loads no label counts.
         */
        fun isValidLabel(text: String?): Boolean =
            !text.isNullOrBlank() && DramaLabelManager.getInstance().resolveLabels(listOf(text)).isNotEmpty()
    }

    /**
     * A plain class, not a data class, so equals compares identity. Two results with the same
     * names are not equal.
     */
    class ContentCredits(
        val cast: Array<String>,
        val directors: String?,
        val writers: Array<String>?,
        val producers: String?,
    )

    // Members the recommendation screen calls
    fun trackRecommendationClick(
        section: String,
        dramaId: String,
        dramaName: String,
        haslabel: Boolean,
        position_selected: Double,
    ) {
        /**
         * All five properties are always sent; mapOf keeps no null check. The keys follow the
         * parameter names, including haslabel and position_selected as written.
         */
        TrackerHolder.tracker.track(
            "Recommendation Click",
            mapOf(
                "section" to section,
                "drama_id" to dramaId,
                "drama_name" to dramaName,
                "haslabel" to haslabel,
                "position_selected" to position_selected,
            ),
        )
    }

    // Members the schedule and watch-record screens call
    fun trackContentClick(
        pageSource: String,
        channels: Array<String>?,
        drama: String,
        dramaZhName: String?,
        parentalRating: String?,
        productionYear: String?,
        contentType: Array<String>,
        channelsAll: Array<String>,
        channelsAllCount: Double,
        isPrioritySection: Boolean,
        isSvodContent: Boolean?,
        indexOfContentInSection: Double,
    ) {
        // Shares the "Content Click" name with the home-page overload but uses page_source and the
        // schedule fields. The event name alone does not tell the two property sets apart.
        TrackerHolder.tracker.track(
            "Content Click",
            listOfNotNull(
                "page_source" to pageSource,
                channels?.let { "channels" to it },
                "drama" to drama,
                dramaZhName?.let { "drama_zh_name" to it },
                parentalRating?.let { "parental_rating" to it },
                productionYear?.let { "production_year" to it },
                "content_type" to contentType,
                "channels_all" to channelsAll,
                "channels_all_count" to channelsAllCount,
                "is_priority_section" to isPrioritySection,
                isSvodContent?.let { "is_svod_content" to it },
                "index_of_content_in_section" to indexOfContentInSection,
            ).toMap(),
        )
    }

    /**
     * One of three trackFavoriteAdd overloads, all sending "Favorite Add". Kotlin picks by the
     * argument list, and this one carries page_source and an optional section array.
     */
    fun trackFavoriteAdd(
        pageSource: String,
        section: Array<String>?,
        drama: String,
        dramaZhName: String?,
        contentType: Array<String>?,
        contentYear: String?,
        parentalRating: String?,
        isHighlightContent: Boolean?,
        isSvodContent: Boolean?,
    ) {
        TrackerHolder.tracker.track(
            "Favorite Add",
            listOfNotNull(
                "page_source" to pageSource,
                section?.let { "section" to it },
                "drama" to drama,
                dramaZhName?.let { "drama_zh_name" to it },
                contentType?.let { "content_type" to it },
                contentYear?.let { "content_year" to it },
                parentalRating?.let { "parental_rating" to it },
                isHighlightContent?.let { "is_highlight_content" to it },
                isSvodContent?.let { "is_svod_content" to it },
            ).toMap(),
        )
    }

    /**
     * The schedule twin of trackFavoriteAdd, but its array key is channels, not section, and it
     * adds production_year.
     */
    fun trackFavoriteRemove(
        pageSource: String,
        channels: Array<String>?,
        drama: String,
        dramaZhName: String?,
        parentalRating: String?,
        productionYear: String?,
        contentType: Array<String>?,
        isHighlightContent: Boolean?,
        isSvodContent: Boolean?,
    ) {
        TrackerHolder.tracker.track(
            "Favorite Remove",
            listOfNotNull(
                "page_source" to pageSource,
                channels?.let { "channels" to it },
                "drama" to drama,
                dramaZhName?.let { "drama_zh_name" to it },
                parentalRating?.let { "parental_rating" to it },
                productionYear?.let { "production_year" to it },
                contentType?.let { "content_type" to it },
                isHighlightContent?.let { "is_highlight_content" to it },
                isSvodContent?.let { "is_svod_content" to it },
            ).toMap(),
        )
    }


    /** Makes sure the tracking plan's client is loaded; App loads it at start. */
    fun initialize() {
        // Loads the client only while it is still null, so repeated calls do not load it again. It
        // uses the application context from App.
        if (TrackerHolder.tracker.client == null) TrackerHolder.tracker.load(com.welsavo.app.brivetec.App.appContext)
    }

    /**
     * percent_completion stays an Int and recommend_click_count a Double, as passed. Only
     * content_name may be left out.
     */
    fun trackWatchHistory(
        content_order: String,
        content_id: String,
        content_name: String?,
        percent_completion: Int,
        recommend_click_count: Double,
    ) {
        // The keys use the snake-case parameter names as they stand.
        TrackerHolder.tracker.track(
            "Watch History",
            listOfNotNull(
                "content_order" to content_order,
                "content_id" to content_id,
                content_name?.let { "content_name" to it },
                "percent_completion" to percent_completion,
                "recommend_click_count" to recommend_click_count,
            ).toMap(),
        )
    }

    // Members the personal screens call
    fun trackRefresh() {
        // An event name with no properties.
        TrackerHolder.tracker.track("Refresh")
    }

    /**
     * Same UTM map as trackUtmCampaign and trackUtmPurchase: only the fields the route sets are
     * sent.
     */
    fun trackScreenVisible(route: UtmMeta?) {
        TrackerHolder.tracker.track(
            "Screen Visible",
            utmProperties(route),
        )
    }

    // Members the drama info screens call

    fun trackFavoriteAdd(
        category: String,
        credits: String?,
        movieCredits: Array<String>,
        channelIds: Array<String>,
        contentCredits: Array<String>?,
        contentCategory: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentYear: String,
        compoundContentType: Array<String>,
        details: String?,
        isOngoing: Boolean,
        svod: Boolean,
    ) {
        // This overload, for the drama info screens, uses category and content_* keys. Only
        // credits, content_credits and details may be left out.
        TrackerHolder.tracker.track(
            "Favorite Add",
            listOfNotNull(
                "category" to category,
                credits?.let { "credits" to it },
                "movie_credits" to movieCredits,
                "channel_ids" to channelIds,
                contentCredits?.let { "content_credits" to it },
                "content_category" to contentCategory,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating" to contentRating,
                "content_year" to contentYear,
                "compound_content_type" to compoundContentType,
                details?.let { "details" to it },
                "is_ongoing" to isOngoing,
                "svod" to svod,
            ).toMap(),
        )
    }

    fun trackFavoriteRemove(
        category: String,
        credits: String?,
        movieCredits: Array<String>,
        channelIds: Array<String>,
        contentCredits: Array<String>?,
        contentCategory: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentYear: String,
        compoundContentType: Array<String>,
        details: String?,
        isOngoing: Boolean,
        svod: Boolean,
    ) {
        // Sends the same property set as the drama info trackFavoriteAdd, under "Favorite Remove".
        TrackerHolder.tracker.track(
            "Favorite Remove",
            listOfNotNull(
                "category" to category,
                credits?.let { "credits" to it },
                "movie_credits" to movieCredits,
                "channel_ids" to channelIds,
                contentCredits?.let { "content_credits" to it },
                "content_category" to contentCategory,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating" to contentRating,
                "content_year" to contentYear,
                "compound_content_type" to compoundContentType,
                details?.let { "details" to it },
                "is_ongoing" to isOngoing,
                "svod" to svod,
            ).toMap(),
        )
    }

    // Members the favorite, filter and search screens call
    fun trackMyFavoriteClick(contentPage: String, videoId: String, videoName: String?, videoPosition: Double) {
        // video_position is a Double, and video_name is dropped when null.
        TrackerHolder.tracker.track(
            "My Favorite Click",
            listOfNotNull(
                "content_page" to contentPage,
                "video_id" to videoId,
                videoName?.let { "video_name" to it },
                "video_position" to videoPosition,
            ).toMap(),
        )
    }

    fun trackFilterResult(
        objectType: String,
        objectId: String,
        objectName: String,
        filterGenres: Array<String>,
        filterGenresCount: Double,
        filterResultCount: Double,
        filterSort: String,
    ) {
        // Built with mapOf, not listOfNotNull, so all seven keys are always present.
        // filter_genres_count is passed in, not computed from the array.
        TrackerHolder.tracker.track(
            "Filter Result",
            mapOf(
                "object_type" to objectType,
                "object_id" to objectId,
                "object_name" to objectName,
                "filter_genres" to filterGenres,
                "filter_genres_count" to filterGenresCount,
                "filter_result_count" to filterResultCount,
                "filter_sort" to filterSort,
            ),
        )
    }

    fun trackFilterTap(
        objectType: String,
        contentId: String,
        contentName: String,
        hasLabel: Boolean,
        filterGenres: Array<String>,
        filterGenresCount: Double,
        objectOrder: Double,
        isVip: Boolean,
    ) {
        // All eight keys are always present. has_label and is_vip are plain Booleans.
        TrackerHolder.tracker.track(
            "Filter Tap",
            mapOf(
                "object_type" to objectType,
                "content_id" to contentId,
                "content_name" to contentName,
                "has_label" to hasLabel,
                "filter_genres" to filterGenres,
                "filter_genres_count" to filterGenresCount,
                "object_order" to objectOrder,
                "is_vip" to isVip,
            ),
        )
    }

    /**
     * Sends "Utm Purchase" with only the route's set UTM fields, or no properties when route is
     * null.
     */
    fun trackUtmPurchase(route: UtmMeta?) {
        TrackerHolder.tracker.track(
            "Utm Purchase",
            utmProperties(route),
        )
    }

    fun trackSearchResult(
        searchInput: String,
        dramaID: String,
        dramaName: String?,
        searchResultIndex: Double,
        hasEasyIntTag: Boolean,
    ) {
        // This overload reports one tapped result with its index. The other trackSearchResult,
        // which takes a keyword and count, sends searchResultViewed.
        TrackerHolder.tracker.track(
            "Search Result",
            listOfNotNull(
                "search_input" to searchInput,
                "drama_id" to dramaID,
                dramaName?.let { "drama_name" to it },
                "search_result_index" to searchResultIndex,
                "has_easy_int_tag" to hasEasyIntTag,
            ).toMap(),
        )
    }

    // Members the home feed's adapters call
    fun trackPlacementImpression(
        screenName: String,
        itemNames: Array<String>?,
        isRecommended: Boolean?,
        placementIndex: Double,
        title: String,
        type: String,
    ) {
        // item_names and is_recommended are optional. Index, title and type are always sent.
        TrackerHolder.tracker.track(
            "Placement Impression",
            listOfNotNull(
                "screen_name" to screenName,
                itemNames?.let { "item_names" to it },
                isRecommended?.let { "is_recommended" to it },
                "placement_index" to placementIndex,
                "title" to title,
                "type" to type,
            ).toMap(),
        )
    }

    // Members the FAST player screen calls
    fun trackFastScreen(screenName: String, fastId: String?, scheduleId: String?) {
        // screen_name is always sent. The FAST and schedule ids are dropped when null.
        TrackerHolder.tracker.track(
            "Fast Screen",
            listOfNotNull(
                "screen_name" to screenName,
                fastId?.let { "fast_id" to it },
                scheduleId?.let { "schedule_id" to it },
            ).toMap(),
        )
    }

    // Members the home page's tracker calls (app.home.analytics.HomeAnalyticsTracker)
    fun trackCampaignBannerClick(campaignTitle: String, bannerType: String, pageType: String, redirectUrl: String?) {
        // Click and impression share one property builder, so the two events carry identical keys
        // for the same banner.
        TrackerHolder.tracker.track("Campaign Banner Click", campaignBannerProperties(campaignTitle, bannerType, pageType, redirectUrl))
    }

    /**
     * Sends the same map as the click, under the impression event name.
     */
    fun trackCampaignBannerImpression(campaignTitle: String, bannerType: String, pageType: String, redirectUrl: String?) {
        TrackerHolder.tracker.track("Campaign Banner Impression", campaignBannerProperties(campaignTitle, bannerType, pageType, redirectUrl))
    }

    /**
     * redirect_url is left out when null. The other three keys are always present.
     */
    private fun campaignBannerProperties(campaignTitle: String, bannerType: String, pageType: String, redirectUrl: String?) =
        listOfNotNull(
            "campaign_title" to campaignTitle,
            "banner_type" to bannerType,
            "page_type" to pageType,
            redirectUrl?.let { "redirect_url" to it },
        ).toMap()

    /**
     * Only source is required. Count, title and type are each dropped when null.
     */
    fun trackCategoryImpression(source: String, placementCount: Double?, placementTitle: String?, placementType: String?) {
        TrackerHolder.tracker.track(
            "Category Impression",
            listOfNotNull(
                "source" to source,
                placementCount?.let { "placement_count" to it },
                placementTitle?.let { "placement_title" to it },
                placementType?.let { "placement_type" to it },
            ).toMap(),
        )
    }

    /** A title tapped on the home page; the properties that are not set are left out. */
    fun trackContentClick(
        source: String,
        dramaId: String,
        dramaName: String?,
        contentRatingAge: String? = null,
        tempgaImpressionActivated: Boolean? = null,
        isContentLabTopList: Boolean? = null,
        isSvod: Boolean? = null,
        programRemainMinutes: Double? = null,
        selectedItems: Array<String>? = null,
        selectedItemsNum: Double? = null,
        placementIndex: Double? = null,
        placementCount: Double? = null,
        placementTitle: String? = null,
        placementType: String? = null,
        placementSeedDramaId: String? = null,
    ) {
        // The home-page "Content Click" uses source and drama_id. Every optional field is sent
        // only when the caller sets it, so most taps send just a few keys.
        TrackerHolder.tracker.track(
            "Content Click",
            listOfNotNull(
                "source" to source,
                "drama_id" to dramaId,
                dramaName?.let { "drama_name" to it },
                contentRatingAge?.let { "content_rating_age" to it },
                tempgaImpressionActivated?.let { "tempga_impression_activated" to it },
                isContentLabTopList?.let { "is_content_lab_top_list" to it },
                isSvod?.let { "is_svod" to it },
                programRemainMinutes?.let { "program_remain_minutes" to it },
                selectedItems?.let { "selected_items" to it },
                selectedItemsNum?.let { "selected_items_num" to it },
                placementIndex?.let { "placement_index" to it },
                placementCount?.let { "placement_count" to it },
                placementTitle?.let { "placement_title" to it },
                placementType?.let { "placement_type" to it },
                placementSeedDramaId?.let { "placement_seed_drama_id" to it },
            ).toMap(),
        )
    }

    /**
     * The home-page overload. Its properties come from homeFavoriteProperties, shared with the
     * remove event.
     */
    fun trackFavoriteAdd(
        source: String, dramaId: String, dramaName: String?, contentRatingAge: String?, isSvod: Boolean?,
        placementIndex: Double?, placementCount: Double?, placementTitle: String?, placementType: String?,
    ) {
        TrackerHolder.tracker.track("Favorite Add", homeFavoriteProperties(source, dramaId, dramaName, contentRatingAge, isSvod,
            placementIndex, placementCount, placementTitle, placementType))
    }

    /**
     * Builds the same property map as the home trackFavoriteAdd, so add and remove differ only in
     * the event name.
     */
    fun trackFavoriteRemove(
        source: String, dramaId: String, dramaName: String?, contentRatingAge: String?, isSvod: Boolean?,
        placementIndex: Double?, placementCount: Double?, placementTitle: String?, placementType: String?,
    ) {
        TrackerHolder.tracker.track("Favorite Remove", homeFavoriteProperties(source, dramaId, dramaName, contentRatingAge, isSvod,
            placementIndex, placementCount, placementTitle, placementType))
    }

    /**
     * source and drama_id are always present, and the seven optional fields are dropped when null.
     */
    private fun homeFavoriteProperties(
        source: String, dramaId: String, dramaName: String?, contentRatingAge: String?, isSvod: Boolean?,
        placementIndex: Double?, placementCount: Double?, placementTitle: String?, placementType: String?,
    ) = listOfNotNull(
        "source" to source,
        "drama_id" to dramaId,
        dramaName?.let { "drama_name" to it },
        contentRatingAge?.let { "content_rating_age" to it },
        isSvod?.let { "is_svod" to it },
        placementIndex?.let { "placement_index" to it },
        placementCount?.let { "placement_count" to it },
        placementTitle?.let { "placement_title" to it },
        placementType?.let { "placement_type" to it },
    ).toMap()
}
