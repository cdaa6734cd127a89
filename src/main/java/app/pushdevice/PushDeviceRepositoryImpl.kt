/*
 * Implements PushDeviceRepository over a MemberRepository client. Each call subscribes the
 * client's Single on the io scheduler and turns any error into a logged false. Because of this,
 * the returned Single emits a value instead of failing.
 */
package app.pushdevice

import app.logging.Logger
import io.reactivex.Single
import app.member.MemberRepository
import app.retry.SchedulerProvider
import com.welsavo.app.brivetec.entity.pushdevice.PushDevice

class PushDeviceRepositoryImpl(private val pushDeviceApiClient: MemberRepository) : PushDeviceRepository {
    companion object {
        private const val LOG_TAG = "PushDeviceRepo"
    }

    /**
     * Used as onErrorReturn handlers: the throwable is logged and swallowed, and false becomes the
     * result.
     */
    private fun onRegisterError(throwable: Throwable): Boolean {
        Logger.error(LOG_TAG, "Register push device failed.", throwable)
        return false
    }

    private fun onUnregisterError(throwable: Throwable): Boolean {
        Logger.error(LOG_TAG, "Unregister push device failed.", throwable)
        return false
    }

    override fun unregister(deviceId: String): Single<Boolean> {
        // Subscribed on the io scheduler from SchedulerProvider. Callers pick their own
        // observe thread.
        return Single.fromPublisher(pushDeviceApiClient.checkInstallation(deviceId)
            .subscribeOn(SchedulerProvider.io())
            .onErrorReturn(::onUnregisterError).toFlowable())
    }

    /**
     * Errors from checkFavorite are logged and mapped to false, like in unregister.
     */
    override fun register(device: PushDevice): Single<Boolean> {
        return Single.fromPublisher(pushDeviceApiClient.checkFavorite(device.deviceId, device.fid)
            .subscribeOn(SchedulerProvider.io())
            .onErrorReturn(::onRegisterError).toFlowable())
    }
}
