package router

import android.content.Context
import com.welsavo.app.brivetec.App
import java.util.UUID

/**
 * The app as installed on this device, under the names its callers read: [osVersion] is the id of
 * this installation (made once, then kept), [deviceId] the app's version name, [model] the app's
 * name, [appVersion] the kind of device it runs on, [lineId] the signed-in member's LINE id.
 */
class DeviceInfo(private val context: Context) : app.platform.DeviceInfo {

    override val deviceId: String?
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }

    override val model: String?
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    override val osVersion: String
        get() = installationId(context)

    override fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    override val appVersion: String
        get() = if (isTablet()) "tablet" else "phone"

    override val lineId: String?
        get() = App.memberManager().user.getIdentityProviders()
            .firstOrNull { it.identityProvider == "line" }?.oauthId

    private companion object {
        const val PREFERENCES = "installation"
        const val KEY_INSTALLATION_ID = "installation_id"

        @Synchronized
        fun installationId(context: Context): String {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            return preferences.getString(KEY_INSTALLATION_ID, null)
                ?: UUID.randomUUID().toString().also {
                    preferences.edit().putString(KEY_INSTALLATION_ID, it).apply()
                }
        }
    }
}
