/*
 * Saves watch progress each time the trigger fires, limited by time. Every save writes a record to
 * the local store. Uploads to the server, each preceded by a license refresh, happen only when a
 * remote-config interval is set and has passed. onTriggered decides the timing, and saveProgress
 * checks the login, the player state and the content before it writes.
 */
package app.player.skip

import android.annotation.SuppressLint
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail
import app.player2.PlayerWrapper
import app.remoteconfig.RemoteConfigManager
import app.sync.WatchRecordRepository
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import factor.TriggerFactor
import app.trigger.TriggerListener
import com.welsavo.app.brivetec.entity.drama.Episode
import offline.OfflineRepository
import java.util.concurrent.TimeUnit

class WatchProgressTrigger(
    private val memberManager: MemberManager,
    private val offlineRepo: OfflineRepository,
    private val watchRecordRepo: WatchRecordRepository,
    private val playerProvider: () -> PlayerWrapper?,
    private val dramaProvider: () -> DramaDetail?,
    private val episodeProvider: () -> Episode?,
) : TriggerAction<Unit>() {
    // 初始化儲存間隔時間
    private val saveIntervalMillis = RemoteConfigManager.instance.watchHistorySyncIntervalSec
        ?.toLong()?.takeIf { it > 0 }?.run { TimeUnit.SECONDS.toMillis(this) }
    /**
     * Both marks start at zero, so the first trigger passes the time limit and, when an interval
     * is set, also uploads.
     */
    private var lastSavedMillis = 0L
    private var lastCheckedMillis = 0L

    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, Unit, out Trigger<TriggerFactor, Unit>, out TriggerListener<TriggerFactor, Unit>>,
        factor: TriggerFactor,
        result: Unit
    ) {
        val now = System.currentTimeMillis()

        // RemoteConfig 已設定定時同步 watch_history 進度：
        //   - 只允許儲存進度到 offline db
        //   - 只有達到同步時間後才同步進度上 server
        // RemoteConfig 未設定或者長度 <= 0，則每 10 秒更新一次進度到 offline db
        var isInSaveTime = false
        // Example: a config of 60 s gives 60_000 ms, so uploads happen at most once a minute; a
        // missing or non-positive value gives null, which turns uploads off.
        if (saveIntervalMillis != null) {
            isInSaveTime = now - lastSavedMillis >= saveIntervalMillis
            // The mark moves even if saveProgress later returns early, so a skipped upload waits
            // for the next full interval.
            if (isInSaveTime) lastSavedMillis = now
        }

        // 避免過度頻繁的更新進度
        if (!isInSaveTime && now - lastCheckedMillis < MIN_SAVE_INTERVAL_MILLIS) {
            return
        }

        // 記錄上次更新時間
        lastCheckedMillis = now

        saveProgress(factor.positionMillis, factor.durationMillis, isInSaveTime)
    }

    @SuppressLint("CheckResult")
    fun saveProgress(positionMillis: Long, durationMillis: Long, saveToServer: Boolean) {
        val player = playerProvider()

        // 未登入或未成功從 idle 狀態離開則中斷更新
        if (memberManager.isLoggedOut || player?.isIdleOrUnknownDuration == true) return

        val episode = episodeProvider()
        val drama = dramaProvider()

        // Positions of zero or less are not saved, so a stored record never holds such a position.
        if (drama == null || episode == null || positionMillis <= 0) return

        // 先存播放進度到 offline db
        val record = watchRecordRepo.createRecord(
            userId = memberManager.user.getId(),
            dramaId = drama.dramaId,
            dramaName = drama.title.orEmpty(),
            isVip = drama.isVip,
            thumbUrl = drama.coverUrl.orEmpty(),
            viewCount = drama.viewCount.toLong(),
            episodeTotal = drama.totalEpisodes,
            episodeId = episode.episodeId,
            episodeName = episode.episodeName.orEmpty(),
            positionMillis = positionMillis,
            durationMillis = durationMillis,
        ).also(watchRecordRepo::saveRecord)

        // Upload errors go to ignoreError and are dropped, while the local record written above
        // stays.
        if (saveToServer) {
            offlineRepo.refreshLicense(drama.dramaId, episode.episodeId)
            // 再上傳至 server
            watchRecordRepo.uploadRecord(record, ::ignoreError)
        }
    }

    private fun ignoreError(it: Throwable) {}

    companion object {
        private val CLASS_TAG = javaClass.simpleName
        /**
         * Ten seconds, the shortest gap allowed between local saves when no upload is due.
         */
        private val MIN_SAVE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10L)
    }
}
