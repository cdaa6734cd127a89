/*
 * Reports changes in unmetered network availability to a single listener. start registers a
 * ConnectivityManager callback for networks with the NOT_METERED capability. The callback calls
 * the listener with true when such a network becomes available and with false when one is lost,
 * and stop unregisters it. The callback reads the listener field on every event, so setListener
 * works before or after start. Failures in start and stop are caught and logged, not thrown.
 */
package norlavo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class NetworkConnectivityListener(
    private val context: Context,
    private val logger: ReplayLogger
) {
    private var listener: ((Boolean) -> Unit)? = null
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun start() {
        try {
            register()
        } catch (t: Throwable) {
            logger.warn("Error starting network listener: ${t.message}")
        }
    }

    private fun register() {
        val connectivitiyManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            .build()

        // Stored in a field so stop can unregister this exact instance.
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                listener?.invoke(true)
            }

            override fun onLost(network: Network) {
                listener?.invoke(false)
            }
        }
        // If registration throws after the callback was assigned, a later stop hits the
        // IllegalArgumentException branch.
        connectivitiyManager.registerNetworkCallback(networkRequest, callback!!)
    }

    fun stop() {
        try {
            val connectivitiyManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Does nothing when start never ran or failed before the callback was assigned.
            callback?.also { callback ->
                connectivitiyManager.unregisterNetworkCallback(callback)
            }
        } catch (e: IllegalArgumentException) {
            // ignore happens when a unregister a callback that was never registered
        } catch (e: IllegalStateException) {
            // ignore
        } catch (t: Throwable) {
            logger.warn("Error stopping network listener: ${t.message}")
        }
    }
}
