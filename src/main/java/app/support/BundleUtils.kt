package app.support

import android.os.Build
import android.os.Bundle
import java.io.Serializable

object BundleUtils {

    /**
     * The Serializable stored under [key], read with the call of the running Android version.
     */
    @JvmStatic
    fun getSerializableCompat(bundle: Bundle, key: String): Serializable? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(key)
        }
    }
}

/**
 * The value stored under [key], which is removed from the bundle, so it is read only once; null
 * when there is none or it is not a [T].
 */
inline fun <reified T> Bundle.popExtra(key: String): T? {
    @Suppress("DEPRECATION")
    val value = get(key) as? T
    remove(key)
    return value
}
