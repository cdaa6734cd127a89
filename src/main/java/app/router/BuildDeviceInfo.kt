package app.router

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import app.platform.DeviceInfoProvider
import com.welsavo.app.brivetec.App

/**
 * What the device says about itself, from the system's build values; its id and carrier from the
 * app's context.
 */
class BuildDeviceInfo : DeviceInfoProvider {
    override fun getBrand(): String = Build.BRAND

    override fun getModel(): String = Build.MODEL

    override fun getManufacturer(): String = Build.MANUFACTURER

    override fun getProduct(): String = Build.PRODUCT

    @Suppress("DEPRECATION")
    override fun getSerialNo(): String = Build.SERIAL

    override fun getDevice(): String = Build.DEVICE

    @SuppressLint("HardwareIds")
    override fun getDeviceId(): String? =
        Settings.Secure.getString(App.appContext.contentResolver, Settings.Secure.ANDROID_ID)

    override fun getCarrier(): String? =
        (App.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName

    override fun getOs(): String = OS

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getOperatingSystem(): String = OS

    override fun getOperatingSystemVersion(): String = Build.VERSION.RELEASE

    private companion object {
        const val OS = "android"
    }
}
