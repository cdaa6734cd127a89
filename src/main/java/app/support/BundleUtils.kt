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
