/*
 * Keeps the FCM installation ID in a StateFlow seeded from preferences and mirrors changes into
 * the "fcm_installation_id" preference. refreshFid only starts a token request and logs its
 * failure; the value reaches the flow only through saveFid. deleteFid blocks until the
 * installation is deleted, then clears the flow and the preference and requests a new token.
 */
package app.brivetec.player

import app.settings.preference.Preferences
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.logging.Logger

class FidStore(private val preference: Preferences) {
    companion object

    /**
     * Seeded at construction, so an empty stored string starts the flow as null.
     */
    private val fidState = MutableStateFlow(readStoredFid())

    val fidFlow: StateFlow<String?> = fidState

    fun refreshFid() {
        // Null and empty both count as missing; a known ID skips the request.
        if (fidState.value.isNullOrEmpty()) {
            FirebaseMessaging.getInstance().token
                .addOnFailureListener { e -> Logger.error("FidStore", "FCM register failed.", e) }
        }
    }

    fun saveFid(fid: String) {
        // The flow is updated before the write, so a failed write still leaves the new value in
        // the flow.
        fidState.value = fid
        try {
            preference.put("fcm_installation_id", fid)
        } catch (e: IllegalStateException) {
            Logger.error("FidStore", "Save FID failed.", e)
        }
    }

    private fun readStoredFid(): String? {
        try {
            val value = preference.getString("fcm_installation_id", "")

            return if (value.isEmpty()) null else value
        } catch (e: IllegalStateException) {
            Logger.error("FidStore", "Read FID failed.", e)

            return null
        }
    }

    fun deleteFid(): Boolean {
        try {
            // Tasks.await blocks the calling thread, and it throws when called on the main thread.
            Tasks.await(FirebaseInstallations.getInstance().delete())
        } catch (e: ExecutionException) {
            Logger.error("FidStore", "Delete FID failed.", e)

            return false
        } catch (e: InterruptedException) {
            Logger.error("FidStore", "Delete FID interrupted.", e)

            return false
        }

        // Reached only after a successful delete; on failure the flow and preference keep the old
        // ID.
        fidState.value = null

        try {
            preference.remove("fcm_installation_id")
        } catch (e: IllegalStateException) {
            Logger.error("FidStore", "Remove FID failed.", e)
        }

        // Returns true without waiting for this new token request to finish.
        FirebaseMessaging.getInstance().token
            .addOnFailureListener { e -> Logger.error("FidStore", "FCM register failed.", e) }

        return true
    }
}
