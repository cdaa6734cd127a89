/*
 * Context helpers for package version info, an app-private files folder and the theme's action bar
 * height. Version lookups without a package name use the app's own package.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import java.io.File
import app.logging.Logger
import app.util.displayMetrics

/**
 * Get application version code
 */
fun Context.getVersionCode(packageName: String? = null): Int {
    return if (packageName == null) {
        packageManager.getPackageInfo(this.packageName, 0).versionCode
    } else {
        // Only a named package can be missing; the error is logged and -1 is returned.
        try {
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d("ContextExtension.kt", " get version code occur exception. package name not found.")
            e.printStackTrace()
            -1
        }
    }
}

/**
 * Get application version name
 */
fun Context.getVersionName(packageName: String? = null): String {
    return if (packageName == null) {
        // A null version name becomes an empty string.
        packageManager.getPackageInfo(this.packageName, 0).versionName ?: ""
    } else {
        try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d("ContextExtension.kt", " get version name occur exception. package name not found.")
            e.printStackTrace()
            ""
        }
    }
}

/**
 * get internal directory. create it automatically if it not exist.
 */
fun Context.getFilesDirectory(folder: String?): File {
    // A null or blank folder name (as judged by isNotBlankText) selects filesDir itself; otherwise
    // a subfolder is used and created with any missing parents.
    val dir = if (folder.isNotBlankText()) File(this.filesDir, folder!!) else filesDir
    if (dir.exists().not()) {
        dir.mkdirs()
    }
    return dir
}

/**
 * Get the height of ActionBar
 */
fun Context.getActionBarSize(): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
    // The attribute's dimension data is converted to whole pixels with the display metrics.
    return TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics())
}

/**
 * Version name of this application
 */
fun Context.versionName(): String = getVersionName()
