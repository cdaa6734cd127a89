package provider

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

/**
 * What the comment screens' reports tell of the device: its system, model, language and the app's
 * version and build.
 */
class DeviceInfoProvider(private val context: Context) {

    private val packageInfo by lazy { context.packageManager.getPackageInfo(context.packageName, 0) }

    fun osVersion(): String = "Android ${Build.VERSION.RELEASE}"

    fun deviceModel(): String = Build.MODEL

    fun model(): String = Build.MODEL

    fun platform(): String = "Android"

    fun language(): String = Locale.getDefault().toLanguageTag()

    fun appVersion(): String = packageInfo.versionName.orEmpty()

    fun buildNumber(): String = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
}
