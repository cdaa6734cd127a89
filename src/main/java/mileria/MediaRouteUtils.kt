package mileria

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import app.logging.Logger
import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * Sets up the cast buttons of the app's toolbars.
 */
object MediaRouteUtils {

    /**
     * Joins [button] to the Cast framework, which then shows it while a Cast device is around. Where
     * the framework can't start (no Google Play services Cast module), the button stays as it is.
     */
    fun initRouteButton(context: Context, button: MediaRouteButton) {
        try {
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, button)
        } catch (e: RuntimeException) {
            Logger.warn("MediaRouteUtils", "The Cast framework is not available.", e)
        }
    }
}
