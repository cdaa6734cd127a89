/*
 * Collects device and app details for diagnostics. getContextInfo reads the manufacturer, model
 * and OS release from Build, sets both platform and OS name to Android, and adds the app's version
 * name from the package manager.
 */
package app.device

import android.content.Context
import android.os.Build
import diagnostics.DiagnosticsContextInfo
import diagnostics.DiagnosticsContextInfoProvider

class DeviceInfoProvider(private val context: Context) : DiagnosticsContextInfoProvider {

    private fun readAppVersion(): String? {
        return try {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName
        } catch (e: Exception) {
            // Any failure in the package lookup gives a null version instead of failing the whole
            // context.
            null
        }
    }

    override fun getContextInfo(): DiagnosticsContextInfo {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val platformName = "Android"
        val osName = "Android"
        val appVersion = readAppVersion()
        return DiagnosticsContextInfo(
            manufacturer,
            model,
            platformName,
            osVersion,
            osName,
            appVersion,
        )
    }
}
