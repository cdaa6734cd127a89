/*
 * Keeps per-user mission progress records as one JSON array in Preferences and moves each record
 * through statuses as remote responses arrive. Every operation loads the whole list, changes
 * records in place and writes the whole list back, so the stored array is the only state shared
 * between calls. getMissionDetails turns fetched episodes into details, then drops stale records
 * and adds new ones. getMissionProgress and fetchMissionProgress move records from START to
 * COMPLETE to REPORTED. getMissionProgressList marks delivered records POLLING_FINISH, and
 * markPollingFinished then turns them NOTIFIED.
 */
package app.torrevan

import versioning.AppVersion
import app.logging.Logger
import app.support.isNotNullOrEmpty
import io.reactivex.rxjava3.core.Single
import android.annotation.SuppressLint
import app.retry.AccessTokenRetry
import app.staticdata.StaticDataSource
import app.model.sticker.ApiTorreVanStatus
import app.settings.preference.Preferences
import app.support.isNotBlankText
import api.model.TorreVan
import com.welsavo.app.brivetec.entity.torrevan.TorreVanDetail
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress
import com.welsavo.app.brivetec.entity.torrevan.TorreVanStatus
import com.google.gson.Gson
import mission.SyriRen
import mission.status.MissionStatusApi
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.schedulers.Schedulers

class TorreVanRepositoryImpl(
    private val torreVanApiClient: MissionStatusApi,
    private val staticDataApiClient: StaticDataSource,
    private val avatarApiClient: SyriRen,
    private val preference: Preferences
) : TorreVanRepository {

    private val TAG = TorreVanRepositoryImpl::class.java.simpleName

    /**
     * Sets POLLING_FINISH on every record matching the response's user and mission, whatever its
     * earlier status, but only when the response says delivered. The list is saved even when
     * nothing changed.
     */
    private fun markPollingFinish(mss: ApiTorreVanStatus): ApiTorreVanStatus {
        val progressList = loadProgressList()
        progressList.forEach {
            if (it.userId == mss.userId && it.missionId == mss.missionId && mss.delivered) {
                it.status = TorreVanStatus.POLLING_FINISH
            }
        }
        saveProgressList(progressList)
        return mss
    }

    /**
     * Ignores its argument and returns every POLLING_FINISH record, not only the one just marked.
     */
    private fun pollingFinishSingle(mss: ApiTorreVanStatus): Single<List<TorreVanProgress>> =
        Single.just(getPollingStickers())

    /**
     * Gson can leave the non-null torreVanDetail field null when it is missing from the JSON, so
     * an empty detail is filled in. Later dramaId lookups rely on this. A missing or blank key
     * yields an empty list.
     */
    private fun loadProgressList(): MutableList<TorreVanProgress> {
        val listString: String = preference.getString(KEY_LIST_MISSION, "")
        val list: MutableList<TorreVanProgress> =
            if (listString.isNotBlankText()) Gson().fromJson(listString, MissionProgressListType().type) else mutableListOf()
        list.forEach {
            if (it.torreVanDetail == null) {
                it.torreVanDetail = TorreVanDetail()
            }
        }
        return list
    }

    /**
     * flattenAsObservable needs an Iterable; the cast returns the same list.
     */
    private fun List<TorreVan>.asIterable(): Iterable<TorreVan> = this as Iterable<TorreVan>

    /**
     * Null strings become empty and missing rule numbers become 0 or false, so isDetailValid
     * rejects details whose id or dramaId was absent.
     */
    private fun TorreVan.toTorreVanDetail(): TorreVanDetail =
        TorreVanDetail().apply {
            id = this@toTorreVanDetail.id.orEmpty()
            name = this@toTorreVanDetail.name.orEmpty()
            message = this@toTorreVanDetail.message.orEmpty()
            startTimestamp = this@toTorreVanDetail.startTimestamp
            endTimestamp = this@toTorreVanDetail.endTimestamp
            dramaId = this@toTorreVanDetail.rule?.dramaId.orEmpty()
            ruleType = this@toTorreVanDetail.rule?.type.orEmpty()
            ruleValue = this@toTorreVanDetail.rule?.value ?: 0
            ruleVIP = this@toTorreVanDetail.rule?.isVip ?: false
            icons = this@toTorreVanDetail.icons.orEmpty()
            campaignThumb = this@toTorreVanDetail.campaignThumb.orEmpty()
            campaignUrl = this@toTorreVanDetail.campaignUrl.orEmpty()
            stickerUrl = this@toTorreVanDetail.stickerUrl.orEmpty()
            // If AppVersion throws IllegalArgumentException for the three numbers, the detail gets
            // a default AppVersion instead of failing the whole stream.
            version = try {
                AppVersion(
                    this@toTorreVanDetail.appVersion?.requiredNumber?.major ?: 0,
                    this@toTorreVanDetail.appVersion?.requiredNumber?.minor ?: 0,
                    this@toTorreVanDetail.appVersion?.requiredNumber?.build ?: 0
                )
            } catch (e: IllegalArgumentException) {
                AppVersion()
            }
        }

    private fun isDetailValid(detail: TorreVanDetail): Boolean =
        detail.id.isNotBlankText() && detail.dramaId.isNotBlankText()

    /**
     * Prunes stored progress against the fresh details and returns the details unchanged.
     * Timestamps are seconds, so they are scaled to milliseconds; for example start 100 and end
     * 200 cover 100000..200000 ms.
     */
    private fun removeExpiredProgress(list: MutableList<TorreVanDetail>): MutableList<TorreVanDetail> {
        val currentProgressList = loadProgressList()
        val iterator = currentProgressList.iterator()
        while (iterator.hasNext()) {
            val progress = iterator.next()
            val index = list.indexOfFirst { it.dramaId == progress.torreVanDetail.dramaId }
            if (index != -1) {
                list[index].run {
                    val start = startTimestamp * 1000
                    val end = endTimestamp * 1000
                    val now = System.currentTimeMillis()
                    // Drop progress whose mission period does not cover the current time
                    if ((start > now || now > end)) {
                        iterator.remove()
                    }
                }
            } else {
                // A record whose drama is no longer in the fetched details is dropped too.
                iterator.remove()
            }
        }
        saveProgressList(currentProgressList)
        return list
    }

    /**
     * A new record is created only for a detail that is active now, with both bounds inclusive. An
     * existing record gets the new detail and missionId but keeps its userId and status. Because
     * it reloads from preferences, it sees the pruning saved just before.
     */
    private fun mergeDetails(
        userId: String,
        list: MutableList<TorreVanDetail>
    ): MutableList<TorreVanDetail> {
        val currentProgressList = loadProgressList()
        list.forEach { detail: TorreVanDetail ->
            val index =
                currentProgressList.indexOfFirst { it.torreVanDetail.dramaId == detail.dramaId }
            if (index == -1) {
                // create new
                val now = System.currentTimeMillis()
                if (detail.startTimestamp * 1000 <= now && detail.endTimestamp * 1000 >= now) {
                    val progress = TorreVanProgress(detail)
                    progress.userId = userId
                    progress.missionId = detail.id
                    currentProgressList.add(progress)
                }
            } else {
                // update exist
                currentProgressList[index].apply {
                    torreVanDetail = detail
                    missionId = detail.id
                }
            }
        }
        saveProgressList(currentProgressList)
        return list
    }

    /**
     * isReported is the server's answer; when it is false nothing matches and the caller gets
     * NoSuchElementException.
     */
    private fun markReported(userId: String, missionId: String, isReported: Boolean): Single<TorreVanProgress> {
        val currentProgressList = loadProgressList()
        var result: TorreVanProgress? = null
        currentProgressList.forEach {
            // Only START or COMPLETE entries become REPORTED. The result is the last matching
            // entry; when none matched, the Single fails.
            if (isReported && it.userId == userId && it.missionId == missionId && (it.status == TorreVanStatus.START || it.status == TorreVanStatus.COMPLETE)) {
                it.status = TorreVanStatus.REPORTED
                result = it
            }
        }
        saveProgressList(currentProgressList)
        return result?.let { Single.just(it) }
            ?: Single.error(NoSuchElementException("No progress to report for mission $missionId"))
    }

    /**
     * Every record is given the new userId. When status is true, all records are also sent back to
     * START, so completed or reported missions count again.
     */
    private fun resetUserProgress(
        userId: String,
        status: Boolean,
        torreVanProgresses: MutableList<TorreVanProgress>
    ) {
        torreVanProgresses.forEach {
            it.userId = userId
            if (status) {
                it.status = TorreVanStatus.START
            }
        }
        saveProgressList(torreVanProgresses)
    }

    private fun logResetError(throwable: Throwable) {
        Logger.error(TAG, "Reset local mission progress occur exception.", throwable)
    }

    /**
     * An empty list removes the key rather than storing "[]".
     */
    private fun saveProgressList(torreVanProgresses: MutableList<TorreVanProgress>) {
        if (torreVanProgresses.isNotNullOrEmpty()) {
            val listString: String = Gson().toJson(torreVanProgresses)
            preference.put(KEY_LIST_MISSION, listString)
        } else {
            preference.remove(KEY_LIST_MISSION)
        }
    }

    /**
     * Each status getter reads preferences fresh and returns a new list with only records in the
     * given status.
     */
    override fun getStickerProgresses(): List<TorreVanProgress> =
            loadProgressList()
                .filterTo(ArrayList()) { it.status == TorreVanStatus.REPORTED }

    override fun getPollingStickers(): List<TorreVanProgress> =
            loadProgressList()
                .filterTo(ArrayList()) { it.status == TorreVanStatus.POLLING_FINISH }

    override fun getCompletedStickers(): List<TorreVanProgress> =
            loadProgressList()
                .filterTo(ArrayList()) { it.status == TorreVanStatus.COMPLETE }

    override fun getDramaProgress(dramaId: String): TorreVanProgress? =
        loadProgressList()
            .firstOrNull {
                it.torreVanDetail?.dramaId == dramaId
            }

    /**
     * The START to COMPLETE change and its save run when this method is called, before anyone
     * subscribes. Only the server check and the REPORTED step are deferred.
     */
    override fun getMissionProgress(userId: String, missionId: String): Single<TorreVanProgress> =
        loadProgressList().apply {
            forEach {
                if (it.userId == userId && it.missionId == missionId && it.status == TorreVanStatus.START) {
                    it.status = TorreVanStatus.COMPLETE
                }
            }
            saveProgressList(this)
        }.let {
            fetchMissionProgress(userId, missionId)
        }

    /**
     * The local POLLING_FINISH update runs only on a response that gets past the retry
     * transformer.
     */
    override fun getMissionProgressList(userId: String, missionId: String): Single<List<TorreVanProgress>> =
        avatarApiClient.getMission(userId, missionId)
            .compose(AccessTokenRetry.noLimitReTry())
            .map { markPollingFinish(it) }
            .flatMap { pollingFinishSingle(it) }

    /**
     * Episodes are mapped and filtered one by one, then collected, so pruning and merging each see
     * the complete valid list once.
     */
    override fun getMissionDetails(userId: String): Single<List<TorreVanDetail>> {
        return staticDataApiClient
            .getEpisodes()
            .flattenAsObservable { it.asIterable() }
            .map { it.toTorreVanDetail() }
            .filter(::isDetailValid)
            .toList()
            .map { removeExpiredProgress(it) }
            .map<List<TorreVanDetail>> { mergeDetails(userId, it) }
    }

    /**
     * Records are matched by missionId alone, ignoring userId. Only the first match per input item
     * becomes NOTIFIED.
     */
    override fun markPollingFinished(pollingFinishMissionStickers: List<TorreVanProgress>) {
        val savedList = loadProgressList()
        pollingFinishMissionStickers.forEach { detail ->
            savedList.run {
                firstOrNull { it.missionId == detail.missionId }?.apply {
                    this.status = TorreVanStatus.NOTIFIED
                }
            }
        }
        saveProgressList(savedList)
    }

    /**
     * The server status drives markReported, so a false answer surfaces as an error.
     */
    override fun fetchMissionProgress(userId: String, missionId: String): Single<TorreVanProgress> {
        return torreVanApiClient.checkStatus(missionId)
            .compose(AccessTokenRetry.noLimitReTry())
            .flatMap { markReported(userId, missionId, it) }
    }

    /**
     * Fire-and-forget: the work runs on the io scheduler, the Unit result is discarded, and
     * failures are only logged.
     */
    @SuppressLint("CheckResult")
    override fun updateLogoutState(userId: String, isLogout: Boolean) {
        Single.fromCallable { loadProgressList() }
            .subscribeOn(Schedulers.io())
            .map { resetUserProgress(userId, isLogout, it) }
            .subscribe({}, { logResetError(it) })
    }

    /**
     * Subclassing TypeToken keeps the generic List<TorreVanProgress> type at runtime, so Gson
     * builds TorreVanProgress objects rather than maps.
     */
    class MissionProgressListType : TypeToken<List<TorreVanProgress>>()

    companion object {
        /**
         * Single preferences key holding the whole serialized progress array.
         */
        private const val KEY_LIST_MISSION = "mission_progress_list"
    }
}
