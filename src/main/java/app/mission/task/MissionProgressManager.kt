/*
 * Turns playback into mission progress for one drama. A PlaybackListener on the attached player
 * reports watched-time deltas at most about once a second. accumulateProgress adds them to the
 * accumulators in the MissionWorkerManager store and queues WorkerFactory workers for missions
 * that reach their threshold. The store's Ready event sets stateReady, and Started and Completed
 * events become banners, which go out through actions unless the player is suspended before any
 * time has accumulated; then they wait in pendingActions until the listener flushes them. Callers
 * attach a player and call changeEpisode, and detachPlayer tears down.
 */
package app.mission.task

import android.annotation.SuppressLint
import app.ext.addTo
import app.mission.repository.SyriRen
import app.platform.ResourceProvider
import app.player2.PlayerWrapper
import app.retry.AccessTokenRetry
import app.support.isNotNullOrEmpty
import app.support.isNotBlankText
import app.logging.Logger
import valbevan.BannerContent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import kotlin.math.abs

/**
 * 用來管理任務進度的類別
 *
 * @property dramaId 任務和劇有關，會將劇的 id 內建
 * @property missionRepo 紀錄任務進度的 api 物件（需要用作存取物件）
 */
class MissionProgressManager(
    private val dramaId: String,
    private val missionRepo: SyriRen,
    private val resourceProvider: ResourceProvider
) {
    /**
     * 透過 [disposables] 管理 rx 訂閱的生命週期
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private val tag = MissionProgressManager::class.java.simpleName

    /**
     * 儲存所有任務的資訊，利用 [WorkerFactory] 和 [missionRepo] 來產生
     */
    private val store = MissionWorkerManager()

    /**
     * 目前附加的 [PlayerWrapper]，用來判斷播放狀態
     */
    private var player: PlayerWrapper? = null

    /**
     * 註冊給 [PlayerWrapper] 改變狀態的 listener，這樣 [player] 做播放時可以讓 [MissionProgressManager] 知道
     */
    private var playerListener: PlaybackListener? = null

    /**
     * -1 stands for no episode yet, so the first changeEpisode with any other id queues episode
     * workers.
     */
    private var currentEpisodeId: Int = -1

    /**
     * Epoch millis of the next local midnight; once the clock passes it, accumulateProgress
     * reloads missions for the new day.
     */
    private var datelineMillis = 0L

    /** 用來暫存達成的任務 ids 的容器 */
    private val achievedMissionIds = HashSet<Int>()

    /** 任務是否已經被讀取 */
    private var stateReady = false

    /** 暫存播放器暫停且尚未累積進度時丟出的任務點發送，待播放器恢復後再發送 */
    private val pendingActions: Queue<BannerContent> = LinkedList<BannerContent>()

    /** 任務點發送事件流 */
    private val actionSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<BannerContent>()

    /** 任務點發送事件處理實作，這裡會判斷任務點發送需要作內部狀態檢查，不是每次都直接發送 */
    private val actionHandler: (BannerContent) -> Unit = { action -> run {
        // Held back only when a player is attached and suspended and the listener has recorded no
        // watched time; with no player or no listener the banner goes out at once.
        val isDisabled = player?.let { p -> p.isSuspended() && (playerListener?.hasAccumulated() == false) } ?: false
        if (isDisabled) {
            pendingActions.offer(action)
        } else {
            actionSubject.e(action)
        }
    }}

    /** 提供給外部的所有 action 存取 */
    val actions: Observable<BannerContent> = actionSubject

    init {
        // Runs at construction, so store events are handled before any player is attached;
        // attachPlayer never re-creates this subscription.
        subscribeStateChanges()
    }

    /** 更新有效期 */
    private fun updateDateline() {
        // Example: at 15:30 this gives 00:00:00 of the next day in the default time zone;
        // milliseconds are left as they were, so the dateline can sit up to 999 ms past midnight.
        val cal = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        datelineMillis = cal.timeInMillis
        Logger.debug(tag, "set dateline at ${Date(datelineMillis)}")
    }

    private fun dispatchPendingActions() {
        if (pendingActions.isNotEmpty()) {
            // Each banner re-enters actionHandler; this runs only when the player is not
            // suspended, so the handler emits instead of re-queuing and the loop drains.
            while (pendingActions.isNotNullOrEmpty()) {
                val action = pendingActions.poll()
                action?.let(actionHandler)
            }
        }
    }

    /**
     * 累積播放進度。
     */
    private fun accumulateProgress(positionInMillis: Long,
                                   durationInMillis: Long,
                                   currentVideoAccumulateTime: Long,
                                   accumulateTimeDiff: Long
    ) {
        val s = store.state

        /* 清空舊資料 */
        if (achievedMissionIds.isNotNullOrEmpty()) {
            // Cleared on every call, so the set holds only missions that reached their threshold
            // in this update.
            achievedMissionIds.clear()
        }

        //任務資料已就緒
        if (stateReady && s.isReady && !s.isSomeDirty()) {
            val actives = s.getMissions(active = true)
            val accumulators = s.accumulators

            //檢查我們是否已經跨有效日
            if (datelineMillis < System.currentTimeMillis()) {
                Logger.debug(tag, "refresh all missions by dateline changing.")

                //更新有效期
                updateDateline()

                //設定目前狀態還未就緒
                stateReady = false

                //將目前任務暫存都清空重新讀取
                val workers = WorkerFactory.createForRefresh(dramaId, currentEpisodeId, missionRepo)
                store.enqueueWorkers(workers)

                return
            }

            //已有任務資料儲存
            if (actives.isNotEmpty()) {
                // Accumulators whose mission still has a worker processing miss this delta.
                accumulators.forEach {
                    //只更新沒有在執行狀態的任務狀態
                    if (!s.isProcessing(it.missionId)) {
                        //否則更新進度狀態
                        it.update(positionInMillis, durationInMillis, accumulateTimeDiff, player?.isIdleOrUnknownDuration() ?: false)

                        Logger.debug(tag, "Checking mission --> is achieved? ${(it.totalCumulated >= it.thresholdTime)}." +
                                " mid:${it.missionId}" +
                                ", thresholdTime:${it.thresholdTime}" +
                                ", cumulatedTime:${it.totalCumulated}")

                        //判斷任務等待中，進度是否超過達成條件
                        val achieved = (it.totalCumulated >= it.thresholdTime)
                        if (achieved) {
                            //只有為達成狀態會被紀錄下來
                            achievedMissionIds.add(it.missionId)
                        }
                    }
                }

                //判斷這次更新後，有實際任務狀態因為累積進度而已達成狀態
                //沒有的話就表示這次更新之後沒有一筆任務狀態有改變
                if (achievedMissionIds.isNotEmpty()) {
                    Logger.info(tag, "Has ${achievedMissionIds.size} mission(s) achieving the threshold interval." +
                            " Ids:$achievedMissionIds")

                    //將已達成的任務狀態透過 api 向 server 做任務狀態更新
                    val dirties = actives.filter { achievedMissionIds.contains(it.missionId)}
                    val workers = WorkerFactory.createForMissions(dramaId, dirties, missionRepo)

                    //使用主控台執行更新動作
                    store.enqueueWorkers(workers)
                }
            }
        }
    }

    /** 訂閱 [store] 狀態變化 */
    private fun subscribeStateChanges() {
        val subscription = store.events
                .W(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .i0({ event -> run {
            Logger.debug(tag, "Receive event: $event")
            when(event) {
                is WorkerEvent.Ready -> {
                    stateReady = true
                }
                is WorkerEvent.Started -> {
                    // Started and Completed events reach actionHandler only when the factory
                    // returns a banner with a non-blank title.
                    MissionAccumulatorFactory.createRecordingTracker(event.beforeStartMissions, resourceProvider)?.let { action ->
                        if (isNotBlankText(action.title)) {
                            actionHandler.invoke(action)
                        }
                    }
                }
                is WorkerEvent.Completed -> {
                    //處理已完成的任務提示訊息
                    MissionAccumulatorFactory.createTracker(event.afterAchieveMissions, resourceProvider)?.let { action ->
                        if (isNotBlankText(action.title)) {
                            actionHandler.invoke(action)
                        }
                    }
                }
            }
        }}, { exception ->
            Logger.errorWithThrowable(tag, "Register state manager occur exception.", exception)
        })

        subscription.addTo(disposables)
    }

    /*
        外部使用方法
     */

    /**
     * 將累積任務的進度重新初始化
     */
    fun resetPlaybackTracking() {
        // With both counters at zero, the next report passes the interval check at once and counts
        // its whole currentVideoAccumulateTime as one delta.
        playerListener?.reset()
    }

    /**
     * 重新讀取所有的任務進度資訊
     */
    fun reloadMissions() {
        // Unlike changeEpisode, this leaves stateReady, currentEpisodeId and the dateline
        // untouched.
        val workers = WorkerFactory.createForReload(missionRepo)
        store.enqueueWorkers(workers)
    }

    /**
     * 將所有正在累積的進度同步到 server
     */
    @SuppressLint("CheckResult")
    fun saveAccumulatingMissions() {
        val state = store.state
        val infos = state.accumulators.map { it.info }
        // Only accumulators with a positive accumulate, the sum of current and closed segments,
        // are sent, one request each.
        val targets = infos.filter { it.accumulateTime > 0L }
        if (targets.isEmpty()) {
            Logger.info(tag, "No missions need to save accumulating!")
            return
        }

        //将目前已加总的 accumulatedTime 送给服务端记录
        val requests = targets.map { mission -> missionRepo.getMissionAccumulateEnvelop(
                mission.missionId, mission.dramaId, mission.episodeId, mission.accumulateTime) }

        // Single.zip succeeds only when every request succeeds, and its combined value is ignored.
        Single.zip(requests) {}
            .compose(AccessTokenRetry.transformer())
            .H(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .F(
                { Logger.debug(tag, "All missions have been synchronized with the server.") },
                { throwable -> Logger.errorWithThrowable(tag,
                        "An unknown error occurred during mission synchronization with the server.", throwable) }
            )
    }

    /**
     * 将 [PlayerWrapper] 里的播放事件的 listener 注入进来追蹤記錄進度
     */
    fun attachPlayer(player: PlayerWrapper) {
        // The old listener is removed from the previously attached player first, so switching
        // players leaves only the new player reporting here.
        playerListener?.let { this.player?.removePositionListener(it) }
        playerListener = PlaybackListener()
        playerListener.let { player.addPositionListener(it!!) }
        this.player = player
    }

    /**
     * 根據該集任務資料去同步有效的任務中，尚有完成進度的累積時間和當前初始狀態
     */
    fun changeEpisode(episodeId: Int) {
        //更新有效期
        updateDateline()

        // The dateline was already refreshed above, so a repeat call for the current episode only
        // moves the dateline and keeps the loaded state.
        if (episodeId == currentEpisodeId) return

        //設定目前狀態還未就緒
        stateReady = false

        //更新目前資訊
        currentEpisodeId = episodeId

        //將目前任務暫存都清空重新讀取
        val workers = WorkerFactory.createForEpisode(dramaId, episodeId, missionRepo)
        store.enqueueWorkers(workers)
    }

    /** 釋放資源 */
    fun detachPlayer() {
        disposables.f()
        store.shutdown()

        // attachPlayer does not re-create the store or its event subscription, which only the
        // constructor sets up.
        player?.let { p -> run {
            p.removePositionListener(playerListener)
        }}
        playerListener = null
        player = null
    }

    /**
     * 註冊給 [PlayerWrapper] 的播放進度 listener，每隔固定時間回報一次累積進度
     */
    inner class PlaybackListener : PlayerWrapper.PositionListener {
        /** 固定1秒更新一次進度 */
        private val intervalMillis = 1000L
        /**
         * Moves only when a delta is applied, so callbacks with an unchanged accumulate keep
         * retrying on later ticks.
         */
        private var lastReportMillis = 0L
        private var lastVideoAccumulate = 0L

        override fun onPositionChanged(positionInMillis: Long, bufferedPositionInMillis: Long, durationInMillis: Long, elapsedTimeInMilli: Long, accumulateVideoTimeInMilli: Long, currentVideoAccumulateTime: Long) {
            val current = System.currentTimeMillis()

            // 若尚未開始播放影片則跳過不更新。
            if (positionInMillis > 0L && current - lastReportMillis >= intervalMillis) {
                //執行未發送的 actions
                if (player?.isSuspended() == false) {
                    // Pending banners are flushed whenever the player is not suspended, even when
                    // it is not playing.
                    dispatchPendingActions()
                }

                //若目前未播放中則忽略
                if (player?.isPlaying() == false) return

                if (currentVideoAccumulateTime != lastVideoAccumulate) {
                    // abs counts a backward change as progress too: going from 30000 to 25000 adds
                    // 5000.
                    val accumulateTimeDiff = abs(currentVideoAccumulateTime - lastVideoAccumulate)
                    lastVideoAccumulate = currentVideoAccumulateTime
                    lastReportMillis = current

                    accumulateProgress(positionInMillis, durationInMillis, currentVideoAccumulateTime, accumulateTimeDiff)
                }
            }
        }

        fun hasAccumulated() = lastVideoAccumulate > 0L

        fun reset() {
            lastReportMillis = 0L
            lastVideoAccumulate = 0L
        }
    }
}
