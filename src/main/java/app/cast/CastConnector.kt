package app.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

/**
 * The app's handle on the Cast session of the Cast framework: whether a Cast device is connected
 * now, and ending the session.
 */
class CastConnector(private val context: Context) {

    /**
     * Calls [connected] with the current session when it is connected to a Cast device, else
     * [unconnected].
     */
    fun whenConnected(connected: (CastSession) -> Unit, unconnected: () -> Unit) {
        val session = CastContext.getSharedInstance(context).sessionManager.currentCastSession
        if (session != null && session.isConnected) connected(session) else unconnected()
    }

    /** Ends the current Cast session and stops what the receiver plays. */
    fun stopCasting() {
        CastContext.getSharedInstance(context).sessionManager.endCurrentSession(true)
    }
}
