/*
 * Downloads an offline Widevine license for a DASH stream and reports how long it stays usable,
 * and re-checks a stored license later by its key set id. fetchLicense keeps only the headers
 * meant for Widevine and sends them on every request, loads the manifest, and finds the first
 * period with DRM init data. It then downloads the license and turns the two remaining durations
 * into one expiry time. Each call builds its own OfflineLicenseHelper and releases it in a finally
 * block, so no helper is kept between calls.
 */
package app.drm2

import android.annotation.SuppressLint
import android.net.Uri
import api.model4.ApiLicenseHeader
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import app.logging.Logger
import kotlin.math.min

@SuppressLint("UnsafeOptInUsageError")
class WidevineLicenseManager {

    /**
     * Success carries the key set id to store, the license's remaining seconds, and the
     * epoch-millis expiry; Fail carries only a message.
     */
    sealed class LicenseResult {
        data class Success(val keySetId: ByteArray, val remainingSec: Long, val expiredAt: Long) : LicenseResult()
        data class Fail(val errorMessage: String) : LicenseResult()
    }

    private val TAG = WidevineLicenseManager::class.java.simpleName

    // Epoch millis at which the license stops being usable, whichever of the two windows ends first.
    private fun calculateExpiryTime(licenseRemainingSec: Long, playbackRemainingSec: Long): Long {
        // The shorter window wins: a license with 3600 s left and playback with 600 s left gives
        // now + 600000 ms.
        val s = min(licenseRemainingSec, playbackRemainingSec)
        return System.currentTimeMillis() + s * 1000L
    }

    fun fetchLicense(
        licenseHeaders: List<ApiLicenseHeader>?,
        widevineLicense: String,
        dashUrl: String,
    ): LicenseResult {

        // A header is kept only if its requiredLicenses list names the Widevine provider; a null
        // header list leaves this null, which later becomes an empty request-property map.
        val widevineHeaders = licenseHeaders?.filter { header ->
            header.requiredLicenses?.any { it == ApiLicenseHeader.LicenseProvider.WIDEVINE.providerName } == true
        }

        // Headers without a key are skipped.
        val dataSource = DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(widevineHeaders?.mapNotNull { header ->
                header.key?.let { key -> key.lowercase() to header.value.orEmpty() }
            }?.toMap().orEmpty())

        // The helper is bound to the license URL and to the data source that carries the filtered
        // headers, so license requests send them too.
        val helper = OfflineLicenseHelper.newWidevineInstance(
            widevineLicense,
            dataSource,
            DrmSessionEventListener.EventDispatcher()
        )

        try {
            // The same HTTP source, with the same default headers, loads both the manifest and
            // each period's init data.
            val httpDataSource = dataSource.createDataSource()
            val manifest = DashUtil.loadManifest(
                httpDataSource,
                Uri.parse(dashUrl)
            )
            // Periods are tried in order, and the scan stops at the first one whose DRM init data
            // loads as non-null; a manifest where none loads returns Fail, and the finally block
            // still runs.
            val format = (0 until manifest.periodCount).firstNotNullOfOrNull { i ->
                val mediaPeriod = manifest.getPeriod(i)
                DashUtil.loadFormatWithDrmInitData(httpDataSource, mediaPeriod)
            } ?: return LicenseResult.Fail("No period contains DRM init data (periodCount=${manifest.periodCount})")

            val keySetId = helper.downloadLicense(format)
            // first is the license's remaining seconds and second is playback's remaining seconds.
            val remainingSec = helper.getLicenseDurationRemainingSec(keySetId)
            val expiredAt = calculateExpiryTime(remainingSec.first, remainingSec.second)
            // remainingSec reports only the license window, while expiredAt uses the shorter of
            // the two windows.
            return LicenseResult.Success(keySetId, remainingSec.first, expiredAt)
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to retrieve DRM license status", e)
            // If the exception has no message, this is the text "null".
            return LicenseResult.Fail(e.message.toString())
        } finally {
            helper.release()
        }
    }

    /**
     * Returns true only when both windows are still above zero, together with the computed expiry.
     * Any exception gives (false, 0). For example, 100 s of license and 0 s of playback gives
     * false, with an expiry of now.
     */
    fun checkLicenseStatus(keySetId: ByteArray): Pair<Boolean, Long> {
        val helper = OfflineLicenseHelper.newWidevineInstance(
            "",
            DefaultHttpDataSource.Factory(),
            DrmSessionEventListener.EventDispatcher()
        )
        try {
            val remainingSec = helper.getLicenseDurationRemainingSec(keySetId)
            val expiredAt = calculateExpiryTime(remainingSec.first, remainingSec.second)
            return (remainingSec.first > 0L && remainingSec.second > 0L) to expiredAt
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to retrieve DRM license status", e)
            return false to 0L
        } finally {
            helper.release()
        }
    }
}
