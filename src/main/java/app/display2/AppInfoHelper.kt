package app.display2

import android.content.Context
import app.device.DeviceInfoProvider

/**
 * The app's own details.
 */
object AppInfoHelper {

    /**
     * The app's version name, or an empty string when the package manager gives none.
     */
    @JvmStatic
    fun getAppVersion(context: Context): String =
        DeviceInfoProvider(context).getContextInfo().appVersion.orEmpty()
}
