/*
 * Logs the user out remotely and then wipes local state. An optional push-device unregistration
 * runs first. The member logout request runs only after that succeeds. Clearing of preferences and
 * two database tables is tied to the end of the whole chain.
 */
package logout

import io.reactivex.rxjava3.core.Single
import app.platform.DeviceInfo
import app.member.api.MemberApi
import app.pushdevice.PushDeviceRepository
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.database.BriveTecDatabase

class LogoutUseCaseImpl(
    private val logoutApiClient: MemberApi,
    private val pushDeviceRepo: PushDeviceRepository,
    private val appInfoProvider: DeviceInfo,
    private val db: BriveTecDatabase,
    private val preference: Preferences
) : LogoutUseCase {

    override fun logout(unregisterPushDevice: Boolean): Single<Unit> {
        // doFinally runs on success, error or disposal. For example, with unregisterPushDevice
        // true and a failing unregister, the error skips the logout request but local data is
        // still cleared. The final map discards the logout response.
        return unregisterPushDeviceIfNeeded(unregisterPushDevice)
            .flatMap { logoutApiClient.request() }
            // Local data is cleared once the logout call has finished.
            .doFinally { clearLocalData() }
            .map { Unit }
    }

    private fun clearLocalData() {
        // The push_device_pending_fid_reset flag written during unregistration is not among these
        // keys, so it survives this wipe.
        preference.remove("timestamp_milliseconds_refresh_access_token")
        preference.remove("timestamp_milliseconds_trial_vip_expired")
        preference.remove("preferred_key")
        preference.remove("filter_sort_preference")
        preference.remove("push_device_last_registered")
        preference.remove("timestamp_milliseconds_push_device_last_registered")

        clearDatabases()
    }

    private fun clearDatabases() {
        db.progressDao.clear()
        db.profileDao.clear()
    }

    private fun unregisterPushDeviceIfNeeded(enabled: Boolean): Single<Unit> =
        if (enabled) {
            // A false result still counts as success, so logout proceeds and only the reset flag
            // is recorded. Single.fromPublisher signals an error if the source ends without
            // emitting an item.
            Single.fromPublisher(pushDeviceRepo.unregister(appInfoProvider.osVersion.orEmpty()).toFlowable())
                .doOnSuccess { result ->
                    if (!result) {
                        // Unregistering failed, so the push token must be reset later.
                        preference.put("push_device_pending_fid_reset", true)
                    }
                }
                .map { Unit }
        } else {
            Single.just(Unit)
        }
}
