package util

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

/**
 * The activities that can handle an intent, as the package manager lists them.
 */
object IntentResolver {

    fun queryActivities(intent: Intent, packageManager: PackageManager, flags: Int): List<ResolveInfo> =
        packageManager.queryIntentActivities(intent, flags)
}
