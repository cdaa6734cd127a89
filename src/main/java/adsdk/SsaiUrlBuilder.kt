package adsdk

import android.net.Uri
import app.brivetec.player.MemberManager
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.SessionInfo
import app.platform.Tracker

/**
 * Builds the play URL of a live program whose ads the stream server inserts (SSAI): the program's
 * playback URL with the device, member, session and ad-token parameters the app's ad requests send
 * (names as in `ad.state.AdUrlBuilder`). A value that is missing is sent empty.
 */
class SsaiUrlBuilder(
    private val deviceInfo: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val memberManager: MemberManager,
    private val sessionInfo: SessionInfo,
    private val tracker: Tracker,
) {

    fun create(playbackUrl: String): String =
        Uri.parse(playbackUrl).buildUpon()
            .appendQueryParameter("instance_id", deviceInfo.osVersion.orEmpty())
            .appendQueryParameter("device_id", deviceInfoProvider.deviceId.orEmpty())
            .appendQueryParameter("device", deviceInfoProvider.model.orEmpty())
            .appendQueryParameter("line_id", deviceInfo.lineId.orEmpty())
            .appendQueryParameter("chocomember_id", memberManager.user.getId())
            .appendQueryParameter("session_id", sessionInfo.getSessionId().orEmpty())
            .appendQueryParameter("uid2_token", tracker.getTrackerName().orEmpty())
            .build()
            .toString()
}
