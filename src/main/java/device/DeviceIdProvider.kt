package device

import android.annotation.SuppressLint
import android.provider.Settings
import com.welsavo.app.brivetec.App

/**
 * The id of the device that tracking records carry (app.tracking3.BaseEvent): the Android id of
 * the device, or null before the application has started.
 */
object DeviceIdProvider {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun get(): String? {
        return runCatching {
            Settings.Secure.getString(App.appContext.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
    }
}
