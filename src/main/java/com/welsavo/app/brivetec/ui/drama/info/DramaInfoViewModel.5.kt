package com.welsavo.app.brivetec.ui.drama.info

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.entity.voice.VoiceCampaignRecordKey
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import player.MemberManager
import app.drama3.DramaDetail
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.torrevan.TorreVanRepository
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.rating.RatingRepository
import app.settings.preference.PreferenceListener
import app.settings.preference.Preferences
import app.tracking3.CustomEvent
import app.voice.VoiceCampaignSource
import drama.FeedSection
import episode.DurationFormatter
import episode.EpisodeUtils
import app.logging.Logger
import tracking.Tracker
import ui.state.ErrorResult
import ui.state.LineBindingState
import ui.state.ScreenState
import ui.state.UiEvent
import useragent.UserAgentProbe
import io.reactivex.Flowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class DramaInfoViewModel(
    private val dramaId: String,
    private val memberManager: MemberManager, // 會員管理類，可以取得當前會員資訊
    private val ratingRepo: RatingRepository,
    private val torreVanRepo: TorreVanRepository,
    private val voiceRepo: VoiceCampaignSource,
    private val accountRepo: ProfileApi,
    private val preference: Preferences, // 存取使用者 app 相關偏好設定
    private val resourceProvider: ResourceProvider,
    private val tracker: Tracker,
    private val errorTransformer: ErrorInfoMapper
) : BaseViewModel() {
    @Volatile
    private var dramaName: String? = null
    private val TAG = javaClass.simpleName
    private val internalDrama: MutableLiveData<DramaDetail> = MutableLiveData()
    private val internalDramaInfo = MutableLiveData<DramaInfo>()
    private val internalAdState = MutableLiveData<ScreenState>()
    private val internalBtsList = MutableLiveData<List<BtsInfo>>()
    private val internalBindingState = MutableLiveData<LineBindingState>()
    private val dramaInfo: LiveData<DramaInfo> = internalDramaInfo
    private val recommendation: LiveData<FeedSection> = MutableLiveData()
    private var voicePlayedListener: PreferenceListener? = null
    private var voiceCampaign: VoiceCampaign? = null
    private val episodeDramaInfo = MutableStateFlow(DramaInfo(""))

    /**
     * 過濾掉被隱藏的 smartChannels。
     */
    private fun filterVisibleChannels(channels: List<QuavoNia>) = channels.filter { !it.isHidden }

    /**
     * 接受 fetch 回來之 smart channel list，處理第一個 channel。
     */
    private fun onSmartChannelsFetched(model: DramaInfoViewModel, list: List<QuavoNia>, ) {
        // Only the first channel is tracked and applied; an empty list does nothing.
        list.firstOrNull()?.let {
            model.fireTrackingUrl(it.impressionUrls)
            model.handleQuavoNiaChange(it)
            model.handleQuavoNiaImpressionEvent(it)
        }
    }

    /**
     * 錯誤處理 smart channel 的 fetching error。
     */
    private fun logSmartChannelsError(model: DramaInfoViewModel, e: Throwable, ) {
        Logger.error(model.TAG, "Fetch smart channels occur exception.", e)
    }

    /**
     * 透過 [accountRepo] 取得使用者資料。
     */
    private fun fetchUserProfile() {
        accountRepo.fetchProfile().subscribe(
            { },
            { Logger.error(TAG, "Fetch profile occur exception.", it) }
        ).addTo(disposables)
    }

    /**
     * 取得使用者給分。
     */
    private fun fetchUserRating() {
        ratingRepo
            .fetchRating(dramaId)
            .subscribe(
                {
                    handlePersonalRating(it.rating)
                    // A rating of 0 is treated as not yet rated and shows the unfilled icon.
                    handleRatingDrawableResChange(if (it.rating == 0f) R.drawable.ic_personal_rating_normal else R.drawable.ic_personal_rating_filled)
                },
                {
                    Logger.error(TAG, "Fetch user rating occur exception.", it)
                    handleErrorStateChange(ErrorResult.UnknownError(errorTransformer.toErrorInfo(it)))
                }
            )
            .addTo(disposables)
    }

    /**
     * 取得 VoiceCampaign。
     * 沒 fetch 到活動：
     *  - 不送 IMP
     *  - 隱藏語音活動，改顯示任務商標（若有）
     */
    private fun fetchVoiceCampaign() {
        voiceRepo
            .getVoiceCampaign(dramaId)
            .retryWhen {
                // NoCampaignError is rethrown at once and goes to the error branch. Other failures
                // resubscribe with no delay, paired with range(1, 3), so there are at most three
                // retries.
                it.zipWith(Flowable.range(1, 3), { throwable, retryCount ->
                    if (!(throwable is NoCampaignError) && retryCount <= 3) {
                        Flowable.timer(0, TimeUnit.SECONDS)
                    } else throw throwable
                })
            }
            .subscribe(
                {
                    voiceCampaign = it

                    val user = memberManager.getUser()

                    // Drop the previous listener before adding a new one, so a repeated fetch
                    // leaves only one listener updating the icon.
                    voicePlayedListener?.let { listener ->
                        preference.unregisterListener(listener)
                    }
                    val newListener = VoiceCampaignPreferenceListener(this, user, it).also { listener ->
                        preference.registerListener(listener)
                    }
                    voicePlayedListener = newListener

                    val voiceCampaignIconUrl = getVoiceCampaignIconUrl(user, it)
                    handleVoiceCampaignIconUrlChange(voiceCampaignIconUrl)
                    handleVoiceCampaignVisibleChange(true)

                    // 如果沒未讀過，彈窗 + 紀錄 triggered 事件(impression)
                    val voiceCampaignRecordId = VoiceCampaignRecordKey.formatVoicePlayRecordId(it.id, user.id)
                    // The record id joins campaign id and user id. The dialog and impression
                    // therefore fire once per campaign per user, and switching users shows it
                    // again.
                    val playRecordIdSet = preference.getStringSet("voice_campaign_visited_id", hashSetOf())
                    if (!playRecordIdSet.contains(voiceCampaignRecordId)) {
                        showVoiceCampaignDialog()

                        playRecordIdSet.add(voiceCampaignRecordId)
                        preference.putStringSet("voice_campaign_visited_id", playRecordIdSet)

                        // The impression event is sent only for members; non-members still get the
                        // dialog and the visited record.
                        if (user.isMember) {
                            tracker.newEvent(CustomEvent::class.java)
                                .setup { appData ->
                                    appData.eventOne = it.id
                                    appData.eventThree = dramaName
                                    appData.eventFour = it.name
                                    appData.eventTen = "語音功能_Impression"
                                    appData.api = "user_preference"
                                    appData
                                }
                                .send(4)
                        }
                    }
                },
                { _ ->
                    // 取得任務商標
                    val sticker = torreVanRepo.getDramaProgress(dramaId)

                    handleSceneStateChange(UiEvent.Loading)
                    handleVoiceCampaignVisibleChange(false)
                    if (sticker != null) {
                        // random() throws on an empty list, so a sticker with progress must have
                        // at least one icon.
                        val torreVanIconUrl = sticker.torreVanDetail.icons.random()

                        // 處理任務商標
                        handleTorreVanIconUrlChange(torreVanIconUrl)
                        handleTorreVanVisibleChange(true)
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * 打 impression url，失敗的 url 只記入 log。
     */
    private fun fireTrackingUrl(urls: List<String>) {
        val userAgentProbe = UserAgentProbe()

        // Each URL is tried separately, so one failing request does not stop the rest.
        urls.forEach {
            try {
                userAgentProbe.requestUrl(it)
            } catch (e: Exception) {
                Logger.warn(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * Gives an empty string when formatStatus returns null.
     */
    private fun getEpisodeStatusString(dramaInfo: DramaInfo): String =
        EpisodeUtils.formatStatus(resourceProvider, dramaInfo.episodeTotal, dramaInfo.episodes.size).orEmpty()

    /**
     * Gives an empty string when there are no episodes or the first episode has no duration.
     */
    private fun getFilmStatusString(dramaInfo: DramaInfo): String =
        dramaInfo.episodes.firstOrNull()?.durationInMillis?.let {
            DurationFormatter.format(
                resourceProvider,
                it
            )
        }.orEmpty()

    /**
     * Returns -1 when there is no recommendation data. Otherwise it starts at 1 for a movie or an
     * empty episode list, 2 for a series with episodes, adds 1, then subtracts 1 when there is no
     * behind-the-scenes content. For example, a series with episodes and BTS gives 3, without BTS
     * 2, and a movie without BTS 1.
     */
    private fun getRecommendationPlacementIndex(): Int {
        val format = dramaInfo.value?.isMovie ?: false
        var placement = when {
            format || (dramaInfo.value?.episodes.isNullOrEmpty()) -> 1
            else -> 2
        }
        placement++
        if (dramaInfo.value?.behindTheScenes.isNullOrEmpty()) {
            placement--
        }

        return if (recommendation.value?.datas.isNullOrEmpty()) -1 else placement
    }

    private fun getStatusString(dramaInfo: DramaInfo): String = when {
        dramaInfo.isMovie -> getFilmStatusString(dramaInfo)
        else -> getEpisodeStatusString(dramaInfo)
    }

    private fun handleAdStateChange(c: ScreenState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            // The state is followed at once by Idle, so it acts as a one-shot signal and a later
            // observer sees Idle rather than replaying it.
            internalAdState.value = c
            internalAdState.value = ScreenState.Idle
        }
    }

    private fun handleBindingStateChange(c: LineBindingState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalBindingState.value = c
        }
    }

    private fun handleBtsListChange(c: List<BtsInfo>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalBtsList.value = c
        }
    }

    private fun handleDramaChange(c: DramaDetail) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { internalDrama.value = c }
    }

    /**
     * The LiveData and the StateFlow are updated in the same main-dispatcher block so both hold
     * the same DramaInfo.
     */
    private fun handleDramaInfoChange(c: DramaInfo) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalDramaInfo.value = c
            episodeDramaInfo.value = c
        }
    }

    private class VoiceCampaignPreferenceListener(
        private val dramaInfoViewModel: DramaInfoViewModel,
        private val user: User,
        private val voiceCampaign: VoiceCampaign
    ) : PreferenceListener {
        /**
         * Refreshes the icon on any preference change, whatever the key, since the icon URL
         * depends on the user and campaign state.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String, preferenceChanged: Boolean) {
            dramaInfoViewModel.handleVoiceCampaignIconUrlChange(
                dramaInfoViewModel.getVoiceCampaignIconUrl(user, voiceCampaign)
            )
        }
    }

    companion object
}
