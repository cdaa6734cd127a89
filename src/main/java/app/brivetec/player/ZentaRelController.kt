/*
 * Holds one pending device-list request and, when enabled, turns it into a Poller that fetches
 * ZentaRel devices from the repository. setEnabled(true) and setRequest must both come before
 * start, because start builds a poller only when none exists yet. cancel disposes the poller and
 * clears it, so the next start builds a fresh one from the latest request.
 */
package app.brivetec.player

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice
import app.platform.DeviceInfo
import app.platform.ResourceProvider
import zentarel.ZentaRelRepository
import polling.Poller
import java.util.concurrent.TimeUnit

class ZentaRelController(
        private val appInfoProvider: DeviceInfo,
        private val zentaRelRepo: ZentaRelRepository,
        private val resourceProvider: ResourceProvider
) {
    val capacityFlag = CapacityFlag(false)

    inner class CapacityFlag(var maxCapacityReached: Boolean)
    inner class AuthRequest(
            val timeout: Long, val dramaName: String, val dramaId: String,
            val onResponse: (List<ZentaRelDevice>) -> Boolean
    )

    private var enabled = false
    /**
     * Non-null means a poller is already built; start checks this so that no second poller is
     * built.
     */
    private var deviceListCache: Poller<List<ZentaRelDevice>>? = null
    private var pendingRequest: AuthRequest? = null

    private fun createDeviceSource() {
        if (!enabled) return

        // Without a pending request no poller is built and deviceListCache stays null.
        pendingRequest?.let { request ->
            deviceListCache = Poller(
                    timeoutMillis, request.timeout,
                    { -> fetchDevices(request) }, request.onResponse,
                    { shouldRetryOnError(it) },
                    { onDevicesLoaded(it) }, { onFetchError(it) }
            )
        }
    }

    /**
     * A null OS version is passed as empty, and the repository result is converted to an
     * Observable for the poller.
     */
    private fun fetchDevices(request: AuthRequest) =
            zentaRelRepo.fetchDevices(
                    appInfoProvider.osVersion.orEmpty(),
                    resourceProvider.getString(R.string.mobile_device_drama_id_key),
                    request.dramaName, request.dramaId
            ).toObservable()

    private fun onDevicesLoaded(it: List<ZentaRelDevice>) { }
    /**
     * Every error is reported as retryable.
     */
    private fun shouldRetryOnError(it: Throwable) = true
    private fun onFetchError(it: Throwable) { }

    /**
     * Disabling does not stop a running poller; only cancel does.
     */
    fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }

    fun setRequest(
            timeout: Long, dramaName: String, dramaId: String,
            onResponse: (List<ZentaRelDevice>) -> Boolean
    ) {
        // Replacing the request leaves a running poller as it is; the new request takes effect
        // after cancel and start.
        pendingRequest = AuthRequest(timeout, dramaName, dramaId, onResponse)
    }

    fun start() {
        if (deviceListCache == null) {
            createDeviceSource()
            deviceListCache?.start()
        }
    }

    fun cancel() {
        deviceListCache?.dispose()
        deviceListCache = null
    }

    companion object {
        /**
         * 150 seconds, that is 150000 ms, passed as the poller's first argument.
         */
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(150)
    }
}
