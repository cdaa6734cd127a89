package app.router

import android.content.Context
import android.net.Uri
import app.brivetec.player.MemberManager
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.UrlResolver
import com.google.gson.Gson

/**
 * Gives a help-center link the "data" query that tells the help center about the app, the device
 * and the member asking.
 */
class RouterUrlBuilder(
    private val context: Context,
    private val appInfo: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val memberManager: MemberManager,
) : UrlResolver {

    override fun resolveUrl(url: String?): String? {
        url ?: return null
        val user = memberManager.user
        val data = mapOf(
            "app" to context.packageName,
            "app_version" to appInfo.appVersion,
            "device" to "${deviceInfoProvider.manufacturer} ${deviceInfoProvider.model}",
            "os" to "${deviceInfoProvider.os} ${deviceInfoProvider.osVersion}",
            "member_id" to user.takeIf { it.isMember() }?.getId(),
            "vip" to user.isVip(),
        )
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("data", Gson().toJson(data))
            .build()
            .toString()
    }
}
