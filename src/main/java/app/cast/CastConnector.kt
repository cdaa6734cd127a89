package app.cast

import android.content.Context
import app.logging.Logger
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager

/**
 * The app's handle on the Cast session of the Cast framework: whether a Cast device is connected
 * now, and ending the session. On a device where the framework can't start (no Google Play
 * services Cast module), nothing is ever connected.
 */
class CastConnector(private val context: Context) {

    /**
     * Calls [connected] with the current session when it is connected to a Cast device, else
     * [unconnected].
     */
    fun whenConnected(connected: (CastSession) -> Unit, unconnected: () -> Unit) {
        val session = sessionManager()?.currentCastSession
        if (session != null && session.isConnected) connected(session) else unconnected()
    }

    /** Ends the current Cast session and stops what the receiver plays. */
    fun stopCasting() {
        sessionManager()?.endCurrentSession(true)
    }

    private fun sessionManager(): SessionManager? = try {
        CastContext.getSharedInstance(context).sessionManager
    } catch (e: RuntimeException) {
        Logger.warn("CastConnector", "The Cast framework is not available.", e)
        null
    }
}
