package com.welsavo.app.brivetec.ui.drama.info

import app.profile.api.ProfileApi
import app.tracking2.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.entity.voice.VoiceCampaignRecordKey
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.events.ContentPlayEvent
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent
import com.welsavo.tracker.EventReceiver
import app.drama3.DramaDetail
import app.event2.ButtonClickEvent
import app.event2.ButtonSourceEvent
import app.event2.ChildLockButtonEvent
import app.event2.DramaButtonClickEvent
import app.event2.DramaViewEvent
import app.event2.ImpressionEvent2
import app.event2.ScheduleImpressionEvent
import app.event2.SourceEvent2
import app.event2.SourceEvent3
import app.tracking3.CustomEvent
import app.ext.addTo
import app.brivetec.player.ChildLockChecker
import app.navigation.Navigator
import app.settings.preference.Preferences
import app.rating.RatingRepository
import app.platform.ResourceProvider
import app.route.Route
import quavonia.QuavoNiaRepository
import ui.state.PlaybackCommand
import ui.state.UiEvent
import tracking.Tracker

class DramaInfoViewModel : BaseViewModel() {

    private lateinit var dramaId: String
    var isFromLogin: Boolean = false
    var positionInMillis: Long = 0

    private lateinit var router: Navigator
    private lateinit var ratingRepo: RatingRepository
    private lateinit var quavoNiaRepo: QuavoNiaRepository
    private lateinit var accountRepo: ProfileApi
    private lateinit var preference: Preferences
    private lateinit var resourceProvider: ResourceProvider
    private lateinit var amplitudeTracker: AnalyticsEvents
    private lateinit var tracker: Tracker
    private lateinit var eventReceiver: EventReceiver

    private lateinit var gradeManager: ChildLockChecker

    @Volatile
    private lateinit var dramaName: String

    private lateinit var internalQuavoNia: MutableLiveData<QuavoNia>

    private lateinit var drama: LiveData<DramaDetail>
    private lateinit var dramaInfo: LiveData<DramaInfo>

    lateinit var trailersList: List<TrailersInfo>

    var isDramaReady: Boolean = false

    var isRecommendViewReady: Boolean = false

    /* Is the Behind-The-Scenes view ready. */
    var isBtsViewReady: Boolean = false

    var isEpisodeViewReady: Boolean = false

    var dialogShowing = false

    var fetchWatchRecordTimestampMillisecond: Long = 0L

    fun sendPlaybackTracking(
        action: String, duration: String = "", effectPlayIndex: String = ""
    ) {
        // Only the "Finish" action reports the given duration in this field; every other action
        // reports the fixed player tag instead.
        val durationOrPlayerVersion = if (action == "Finish") duration else "player_2.0"
        val platform = when (action) {
            "Finish" -> duration
            "Effective Play" -> "VOD"
            "Click Play" -> "VOD"
            else -> ""
        }

        // Every action reads trailersList, so it must be assigned before this is called. The
        // "Finish" action also reads trailersList[0], so for that action the list must not be
        // empty.
        tracker.event(CustomEvent::class.java)
            .update { newCustomEventBuilder(it).properties(
                Properties.create()
                    .put("媒體類型", "D")
                    .put("影片型號", "VOD")
                    .put("媒體ID", dramaId)
                    .put("媒體名稱", dramaName)
                    .put("片長(秒)", trailersList.sumBy { it.duration })
                    .put("撥放時長(秒)", durationOrPlayerVersion)
                    .put("集數", "0")
                    .put("集名", "0")
                    .put("資源ID", if (action == "Finish") trailersList[0].episodeId ?: "" else "")
                    .put("資源名稱", if (action == "Finish") trailersList[0].title else "")
                    .putWhenNonNull("播放秒數", effectPlayIndex)
                    .put("動作", action)
                    .put("localID", resourceProvider.localId)
                    .put("anchor", EpisodeWatchEvent.AnchorType.Other.toString())
                    .put("genre", EpisodeWatchEvent.Genre.Drama.toString())
                    .put("member_type", accountRepo.getMemberTypeV2())
                    .put("platform", platform)
                    .build()
            ).build() }
            .send(5)
    }

    fun sendRating(rating: Float) {
        // The subscription is added to disposables so it is tracked with the view model's other
        // work. Success and failure are handled separately.
        ratingRepo.submitRating(dramaId, rating)
            .subscribe(
                { onRatingSent(rating, it) },
                { onRatingSendFailed(it) }
            )
            .addTo(disposables)
    }

    fun setVolumeEnabled(isEnabled: Boolean) {
        handleVolumeChange(isEnabled)
    }

    fun shareClick() {
        tracker.event(CustomEvent::class.java)
            .update { newCustomEventBuilder(it).properties(
                Properties.create()
                    .put("媒體類型", "D")
                    .put("影片型號", "VOD")
                    .put("媒體ID", dramaId)
                    .put("媒體名稱", dramaName)
                    .put("集數", dramaId)
                    .put("集名", "")
                    .put("anchor", EpisodeWatchEvent.AnchorType.Other.toString())
                    .putWhenNonNull("loginType", accountRepo.getLoginType())
                    .put("member_type", accountRepo.getMemberTypeV2())
                    .build()
            ).build() }
            .send(4)

    // With dramaId "123", this produces "<scheme>://<share host>/drama/123?openExternalBrowser=1".
    // Both the scheme and the host come from string resources.
    val deeplink = String.format(
        "%s://%s/%s/%s?openExternalBrowser=1",
        resourceProvider.getString(R.string.common_scheme),
        resourceProvider.getString(R.string.common_host_share),
        "drama",
        dramaId
    )
        handleSceneStateChange(UiEvent.OpenUrl(deeplink))
    }

    /**
     * The button press is recorded before the help screen opens.
     */
    fun showChildLock(buttonTitle: String) {
        eventReceiver.post(ChildLockButtonEvent(buttonTitle, "GOTO_SETTING_PAGE"))
        router.showHelp()
    }

    fun showLandingPortal() {
        router.showLandingPortal(
            fromEpisode = 5495
        )
    }


    /**
     * The click is posted as a CHILD_LOCK button event before navigating. The landing portal
     * receives the same childLockType so the two sides line up.
     */
    fun showLandingPortalFromChildLock(buttonTitle: String) {
        MobileEventReceiver.getInstance()
            .post(ButtonClickEvent(buttonTitle, "CHILD_LOCK"))

        router.showLandingPortal(
            fromEpisode = 5495,
            childLockType = "CHILD_LOCK"
        )
    }

    fun showPurchase() {
        router.showPurchase(
            bp = "",
            ep = "CONTENT_INFO_PAGE_EPS"
        )
    }

    fun quavoNiaClick() {
        // This does nothing when no smart channel is loaded. When one is present, its click URLs
        // are fired and tracked before the web page opens.
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.clickUrls)
            trackQuavoNiaClicked(it)
            router.showWeb(
                url = it.destinationUrl,
                hideHeader = false,
                fromAdChannel = true
            )
        }
    }

    /**
     * The close URLs are fired and the channel is reported only when a channel is present. The
     * smart channel is cleared to null in either case.
     */
    fun quavoNiaClose() {
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.closeUrls)
            quavoNiaRepo.reportChannel(it)
        }
        handleQuavoNiaChange(null)
    }

    fun timeBarChange(positionInMillis: Long) {
        handleTimeBarChange(positionInMillis)
    }

    fun traceBottomSheetEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .update { newCustomEventBuilder(it).properties(
                Properties.create()
                    .put("媒體類型", "D")
                    .put("影片型號", "VOD")
                    .put("媒體ID", dramaId)
                    .put("媒體名稱", dramaName)
                    .put("集數", episode.id)
                    .put("集名", episode.title)
                    .put("anchor", EpisodeWatchEvent.AnchorType.Other.toString())
                    .putWhenNonNull("url", episode.promoteLink)
                    .putWhenNonNull("videoURI", episode.promoteVideo?.mid)
                    .putWhenNonNull("iconURI", episode.promoteVideo?.icon)
                    .putWhenNonNull("promoContent", episode.promoteVideo?.content)
                    .putWhenNonNull("member_type", accountRepo.getMemberTypeV2())
                    .build()
            ).build() }
            .send(4)
    }

    /**
     * Official episodes report the "episode" filter type; everything else reports
     * "behind_the_scenes".
     */
    fun traceChildLockInputImpression(episodeId: Int, isOfficial: Boolean) {
        MobileEventReceiver.getInstance().post(
            ScheduleImpressionEvent(
                dramaId = dramaId,
                episodeId = episodeId.toString(),
                filterType = if (isOfficial) "episode" else "behind_the_scenes"
            )
        )
    }

    fun traceChildLockLoginImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent3("CHILD_LOCK"))
    }

    fun traceChildLockSettingImpression() {
        MobileEventReceiver.getInstance().post(ImpressionEvent2())
    }

    fun traceContentDetailPageViewed() {
        // Nothing is tracked until the drama info has loaded. The same early return guards the two
        // playing-event methods below.
        val dramaInfo = dramaInfo.value ?: return
        val actors = dramaInfo.actors.map { it.name }.toTypedArray()
        val areas = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val genres = dramaInfo.genres.map { it.key }.toTypedArray()
        val drama = dramaInfo.dramaStatus
        val utmMeta = App.utmMetaOf(Route.DramaRoute(dramaId))
        // This is "<dramaId>_<trailerId>" for the first trailer, for example "123_45". It falls
        // back to an empty string when there are no trailers, so this method does not need a
        // non-empty list.
        val anchorName = trailersList.firstOrNull()?.let { "${dramaId}_${it.id}" } ?: ""

        amplitudeTracker.trackContentDetailView(
            actors,
            areas,
            anchorName,
            genres,
            dramaId,
            dramaName,
            dramaInfo.contentGradeAge.toString(),
            dramaInfo.year.toString(),
            "",
            "",
            isAdLoaded = AnalyticsEvents.isOngoing(drama),
            isFromLink = false,
            utmMeta = utmMeta
        )
    }

    fun traceDramaInfoEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .update { newCustomEventBuilder(it).properties(
                Properties.create()
                    .put("媒體類型", "D")
                    .put("影片型號", "VOD")
                    .put("媒體ID", dramaId)
                    .put("媒體名稱", dramaName)
                    .put("集數", episode.id)
                    .put("集名", episode.title)
                    .put("anchor", EpisodeWatchEvent.AnchorType.Other.toString())
                    .putWhenNonNull("url", episode.promoteLink)
                    .putWhenNonNull("videoURI", episode.promoteVideo?.mid)
                    .putWhenNonNull("iconURI", episode.promoteVideo?.icon)
                    .putWhenNonNull("promoContent", episode.promoteVideo?.content)
                    .putWhenNonNull("member_type", accountRepo.getMemberTypeV2())
                    .build()
            ).build() }
            .send(4)
    }

    fun traceEpisodeNeedLoginDialogClick(buttonText: String) {
        MobileEventReceiver.getInstance()
            .post(ButtonClickEvent(buttonText, "CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedLoginDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent3("CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedVipDialogClickEvent() {
        MobileEventReceiver.getInstance()
            .post(
                ButtonSourceEvent(
                    resourceProvider.getString(R.string.square_drop_down_button_subscribe),
                    "CONTENT_INFO_PAGE_EPS"
                )
            )
    }

    fun traceEpisodeNeedVipDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent2("CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedVoucherDialogClick(buttonTitle: String) {
        MobileEventReceiver.getInstance()
            .post(DramaButtonClickEvent(buttonTitle, dramaId))
    }

    fun traceEpisodeNeedVoucherDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(DramaViewEvent(dramaId))
    }

    fun traceMediaRouteButtonNeedVipDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent2("CHROMECAST_CONTENT_INFO_PAGE"))
    }

    fun tracePlaybackButtonClickEvent() {
        tracker.event(CustomEvent::class.java)
            .update { newCustomEventBuilder(it).properties(
                Properties.create()
                    .put("媒體類型", "D")
                    .put("影片型號", "VOD")
                    .put("媒體ID", dramaId)
                    .put("媒體名稱", dramaName)
                    .put("集數", 0)
                    .put("集名", "")
                    .put("anchor", EpisodeWatchEvent.AnchorType.Other.toString())
                    .put("member_type", accountRepo.getMemberTypeV2())
                    .build()
            )
            .build() }
            .send(4)
    }

    fun tracePlaybackClickEvent() {
        sendPlaybackTracking(
            action = "Click Play"
        )

        // The first trailer is reported as the selected content, so trailersList must not be
        // empty. The area falls back to 0 while the drama detail has not loaded.
        MobileEventReceiver.getInstance().post(
            ContentSelectEvent(
                dramaId,
                dramaName,
                trailersList[0].id.toString(),
                EpisodeWatchEvent.ContentType.TrailerContentType,
                drama.value?.areaId ?: 0
            )
        )
    }

    fun tracePlaybackEffectivePlayEvent(effectPlayIndex: String) {
        sendPlaybackTracking(
            action = "Effective Play",
            effectPlayIndex = effectPlayIndex
        )

        // This indexes trailersList[0], so the list must hold at least one trailer. The area falls
        // back to 0 until the drama detail is available.
        MobileEventReceiver.getInstance().post(
            ContentPlayEvent(
                dramaId,
                dramaName,
                trailersList[0].title,
                EpisodeWatchEvent.ContentType.TrailerContentType,
                drama.value?.areaId ?: 0
            )
        )
    }

    fun tracePlaybackFinishEvent(duration: String) {
        sendPlaybackTracking("Finish", duration)
    }

    fun traceVideoPlayingStarted(
        playingQuality: String, contentNativeOrientation: String?, playingSpeed: String, durationMillis: Long
    ) {
        // Progress is taken from positionInMillis, so that property must hold the current player
        // position before this is called. The first trailer is reported as the content, so
        // trailersList must not be empty.
        val dramaInfo = dramaInfo.value ?: return
        val h5ActorList = dramaInfo.actors.map { it.name }.toTypedArray()
        val h5ChannelIdList = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val h5MainGenreList = dramaInfo.genres.map { it.key }.toTypedArray()
        val progress = AnalyticsEvents.getProgressSec(positionInMillis, durationMillis)
        val contentLength = AnalyticsEvents.toSeconds(durationMillis)
        val watchRate = AnalyticsEvents.getWatchPercentage(progress, contentLength)
        amplitudeTracker.trackContentPlay(
            h5ActorList = h5ActorList,
            h5ChannelIdList = h5ChannelIdList,
            contentId = "${dramaId}_${trailersList[0].id}",
            h5MainGenreList = h5MainGenreList,
            mediaId = dramaId,
            mediaName = dramaName,
            orientation = contentNativeOrientation,
            watchRate = watchRate,
            gradeAge = dramaInfo.contentGradeAge.toString(),
            releaseYear = dramaInfo.year.toString(),
            progress = progress,
            contentLength = contentLength,
            anchorName = trailersList[0].title,
            anchorId = trailersList[0].id.toString(),
            dramaStatus = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus),
            isFromLink = false,
            playingQuality = playingQuality,
            speed = playingSpeed,
            anchorRole = "extra"
        )
    }

    fun traceVideoPlayingStopped(
        actionTrigger: String, playingQuality: String, contentNativeOrientation: String?,
        playingSpeed: String, durationMillis: Long
    ) {
        // Same rules as traceVideoPlayingStarted: nothing is sent before the drama info loads, and
        // the first trailer is always reported, so trailersList must not be empty.
        val dramaInfo = dramaInfo.value ?: return
        val h5ActorList = dramaInfo.actors.map { it.name }.toTypedArray()
        val h5ChannelIdList = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val h5MainGenreList = dramaInfo.genres.map { it.key }.toTypedArray()

        val progress = AnalyticsEvents.getProgressSec(positionInMillis, durationMillis)
        val contentLength = AnalyticsEvents.toSeconds(durationMillis)
        val watchRate = AnalyticsEvents.getWatchPercentage(progress, contentLength)
        amplitudeTracker.trackContentDradeLix(
            actionTrigger = actionTrigger,
            h5ActorList = h5ActorList,
            h5ChannelIdList = h5ChannelIdList,
            contentId = dramaId + "_" + trailersList[0].id,
            h5MainGenreList = h5MainGenreList,
            mediaId = dramaId,
            mediaName = dramaName,
            orientation = contentNativeOrientation,
            watchRate = watchRate,
            gradeAge = dramaInfo.contentGradeAge.toString(),
            releaseYear = dramaInfo.year.toString(),
            progress = progress,
            contentLength = contentLength,
            anchorName = trailersList[0].title,
            anchorId = trailersList[0].id.toString(),
            dramaStatus = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus),
            isFromLink = false,
            playingQuality = playingQuality,
            speed = playingSpeed,
            anchorRole = "extra"
        )
    }

    fun transferLineBinding(accessToken: String) {
        // doOnSubscribe marks the start of the profile fetch. doFinally marks the finish, and it
        // runs on success, on error and on disposal alike.
        accountRepo.loginWithToken(accessToken)
            .doOnSubscribe { onFetchProfileStart() }
            .doFinally { onFetchProfileFinish() }
            .subscribe(
                { loginForBilling(it) },
                { onFetchProfileFailed(it) }
            )
            .addTo(disposables)
    }

    fun verifyChildLock(pin: String, verifyCallback: (Boolean) -> Unit) {
        gradeManager.verifyPin(pin, verifyCallback)
    }

    /**
     * The dialog is shown first, and then the player is told to move to the Buffering state.
     */
    fun voiceCampaignClick() {
        showVoiceCampaignDialog()
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    /**
     * The read icon is chosen only for a Member whose "<campaign>/<user>" record id is in the
     * stored set of played ids. Guests, and a missing or null set, always get the unread icon.
     */
    private fun getVoiceCampaignIconUrl(user: User, voiceCampaign: VoiceCampaign): String {
        val voiceRecordId = VoiceCampaignRecordKey.formatVoicePlayRecordId(voiceCampaign.id, user.id)
        // An empty set is passed as the default so that a first run, with nothing stored yet, is
        // treated as nothing played.
        val playedVoiceCampaignIds = preference.getStringSet(VOICE_CAMPAIGN_PLAYED_ID, HashSet())

        return if (user is Member && playedVoiceCampaignIds?.contains(voiceRecordId) == true) {
            voiceCampaign.readIcon
        } else {
            voiceCampaign.unreadIcon
        }
    }

    companion object {
        /**
         * This is the preference key under which the set of played voice campaign record ids is
         * stored.
         */
        private const val VOICE_CAMPAIGN_PLAYED_ID = "voice_campaign_played_id"
    }
}
