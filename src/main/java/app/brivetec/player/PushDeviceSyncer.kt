/*
 * Keeps a push registration in step with the current FID and the first stored user profile, and
 * manages a pending FID-reset flag as that profile appears or disappears. start launches two
 * coroutines on one supervisor scope: one builds a PushDevice from the FID and profile id, drops
 * repeats, and registers it when its JSON differs from the cached copy or the cache is a day old;
 * the other watches changes in the profile id. Both combine with foregroundCount, which onStart
 * bumps, so each return to the foreground re-emits the latest values and releases a failed flow to
 * retry.
 */
package app.brivetec.player

import app.logging.Logger
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.platform.DeviceInfo
import com.welsavo.app.brivetec.entity.pushdevice.PushDevice
import app.pushdevice.PushDeviceRepository
import app.dao.UserProfileDao
import app.router.DispatcherProvider
import app.settings.preference.Preferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * 同步當前裝置特徵（FID）與已登入使用者）組合後的推播裝置（[PushDevice]）狀態到雲端（每次同步如果與上次註冊時有差異或距上次註冊超過 24 小時則呼叫註冊 API），並且在使用者登出時，
 * 重置 FID 讓當前裝置與舊使用者解除關聯。
 *
 * - 僅在[PushDevice]更新或距上次註冊超過 24 小時時呼叫註冊 API。
 * - 使用者登出後重置 FID ，重置失敗時將延後在下次 App 切到前景時執行重置。
 * - 發生例外時繼續訂閱與嘗試。
 */
class PushDeviceSyncer(
    private val fidStore: FidStore,
    private val userProfileDao: UserProfileDao,
    private val appInfoProvider: DeviceInfo,
    private val pushDeviceRepo: PushDeviceRepository,
    private val preference: Preferences,
    dispatcherProvider: DispatcherProvider,
    private val currentTimeMillis: () -> Long = System::currentTimeMillis,
) : DefaultLifecycleObserver {
    private var syncJob: Job? = null
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.defaultDispatcher)

    /**
     * Turns a PushDevice into a JSON string so it can be compared with, and stored as, the last
     * registered device.
     */
    private val gson = Gson()

    /**
     * 計算 App 切到前景的次數，每次 +1，作為觸發重新訂閱的訂閱來源；
     * 與 [combine] 操作符結合後，由於另一個 Flow 有發射，就會觸發重新訂閱（收集）。
     */
    private val foregroundCount = MutableStateFlow(0)

    fun start() {
        // An active syncJob means the registration flow is already being collected, so a repeat
        // call returns without launching anything.
        if (syncJob?.isActive == true) return

        val osVersion = appInfoProvider.osVersion
        // Emits the first profile's id, or null when the list is empty, on each profile-list
        // change; each coroutine collects it separately.
        val deviceIdFlow = userProfileDao
            .observeProfileList()
            .map { it.firstOrNull()?.id }

        syncJob = scope.launch {
            val pushDeviceFlow = fidStore
                .fidFlow
                .combine(deviceIdFlow) { fid, deviceId ->
                    if (fid.isNullOrEmpty() || deviceId.isNullOrEmpty()) return@combine null
                    PushDevice(deviceId = osVersion.orEmpty(), memberId = deviceId, fid = fid)
                }

            // distinctUntilChanged comes before the foreground combine, so repeated devices are
            // skipped but a foreground change still re-emits the current device and reruns the
            // 24-hour check. collectLatest cancels an unfinished registration when a newer value
            // arrives.
            pushDeviceFlow
                .distinctUntilChanged()
                .combine(foregroundCount) { pushDevice, _ -> pushDevice }
                .retryOnNextForeground("Observe push device occur exception.")
                .collectLatest {
                    /** 非同步或非同步過期，先呼叫註冊 API，再更新快取；發生例外則跳過 */
                    it?.registerIfNeeded()
                }
        }

        scope.launch {
            val deviceIdFlow = deviceIdFlow
                .combine(foregroundCount) { deviceId, _ -> deviceId }

            // For ids null, A, A, null: the first null tries a reset, A clears the flag, the
            // second A does nothing, and the last null tries the reset again.
            var lastDeviceId: String? = null

            deviceIdFlow
                .retryOnNextForeground("Observe member for FID reset occur exception.")
                .collect { deviceId ->
                    when {
                        deviceId != null && lastDeviceId == null -> clearPendingFidReset()
                        deviceId == null -> resetFidIfPending()
                    }

                    lastDeviceId = deviceId
                }
        }
    }

    /** 取消「重置 FID」任務 */
    private fun clearPendingFidReset() {
        try {
            preference.remove(Keys.PENDING_FID_RESET)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Cancel FID reset failed.", e)
        }
    }

    /** 當有「重置 FID」待辦時，嘗試刪除；成功則移除待辦，失敗下次再試 */
    private fun resetFidIfPending() {
        try {
            val isResetPending = preference.getBoolean(Keys.PENDING_FID_RESET, false)
            if (!isResetPending) return

            // The flag stays set when deleteFid reports false, so a later null emission, such as
            // after a foreground return, tries again.
            val isDeleteSuccess = fidStore.deleteFid()
            if (isDeleteSuccess) preference.remove(Keys.PENDING_FID_RESET)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Reset FID failed.", e)
        }
    }

    /**
     * 如果與上次註冊的推播裝置不同或最後註冊時間距離現在超過 24 小時，執行註冊 API，成功則快取資料與時間。
     *
     * @receiver 要註冊的推播裝置
     */
    private suspend fun PushDevice.registerIfNeeded() {
        // The whole JSON string is compared, so a change in any serialized field counts as a new
        // device.
        val rawPushDevice = gson.toJson(this)

        val pairPushDeviceTimestamp = try {
            val rawLastRegistered = preference.getString(Keys.LAST_REGISTERED_PUSH_DEVICE, "")
            val timestamp = preference.getLong(Keys.TIMESTAMP_MILLISECONDS_LAST_REGISTERED_PUSH_DEVICE, 0L)

            rawLastRegistered to timestamp
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Read last registered push device failed.", e)
            // A failed cache read returns without calling the API.
            return
        }

        val (lastRegisteredPushDevice, millisecondsLastRegistered) = pairPushDeviceTimestamp

        /** 與上次註冊裝置不同，或距上次註冊已滿 24hr */
        val shouldRegister = rawPushDevice != lastRegisteredPushDevice ||
                currentTimeMillis() - millisecondsLastRegistered >= 86_400_000L

        if (!shouldRegister) return

        // A false result leaves the cache unchanged, so a later emission retries.
        val isRegisterSuccess = pushDeviceRepo.register(this).await()
        if (!isRegisterSuccess) return

        /** 註冊成功再快取裝置資料與註冊時間 */
        try {
            preference.put(Keys.LAST_REGISTERED_PUSH_DEVICE, rawPushDevice)
            // The time is read after the call succeeds, so the 24-hour window starts when the
            // cache is written.
            preference.put(Keys.TIMESTAMP_MILLISECONDS_LAST_REGISTERED_PUSH_DEVICE, currentTimeMillis())
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Save last registered push device failed.", e)
        }
    }

    /**
     * 提供在資料流拋出例外時，接著等待下一次 App 回到前景重新訂閱的重試機制。
     *
     * @param message 資料流拋出例外時輸出的日誌訊息
     */
    private fun <T> Flow<T>.retryOnNextForeground(message: String) =
        retryWhen { cause, _ ->
            Logger.error(TAG, message, cause)

            // drop(1) skips the value the StateFlow replays at once, so the wait ends only on the
            // next onStart increment; returning true then resubscribes the whole upstream.
            foregroundCount.drop(1).first()

            true
        }

    override fun onStart(owner: LifecycleOwner) {
        // Each foreground start changes the value, which both combined flows pick up to re-emit
        // and which unblocks any waiting retry.
        foregroundCount.value += 1
    }

    companion object {
        private const val TAG = "PushDeviceSyncer"

        /**
         * Preference keys for the registration cache and the FID-reset flag.
         */
        private object Keys {
            const val LAST_REGISTERED_PUSH_DEVICE = "push_device_last_registered"
            const val TIMESTAMP_MILLISECONDS_LAST_REGISTERED_PUSH_DEVICE = "timestamp_milliseconds_push_device_last_registered"
            const val PENDING_FID_RESET = "push_device_pending_fid_reset"
        }
    }
}
