/*
 * Network callback that, when a network becomes available, turns off the session client's
 * bandwidth throttler and flushes the client. When a network is lost, it turns throttling back on.
 */
package norlavo

import android.net.ConnectivityManager
import android.net.Network

internal class UnmeteredNetworkListener(
    private val ref: NetworkConnectivityListener,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // A null session or client turns each step into a no-op.
        val session = ref.ref

        session?.client?.logger?.debug("UnmeteredNetworkListener, onNetworkAvailable, disabling bandwidth throttler.")
        session?.client?.bandwidthThrottler?.isEnabled = false
        session?.client?.flush()
    }

    override fun onLost(network: Network) {
        val session = ref.ref

        session?.client?.logger?.debug("UnmeteredNetworkListener, onNetworkUnavailable, enabling bandwidth throttler.")
        session?.client?.bandwidthThrottler?.isEnabled = true
    }
}
