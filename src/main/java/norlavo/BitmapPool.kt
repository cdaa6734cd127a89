package norlavo

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.collection.LruCache
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig

/**
 * A cache for captured views.
 * This cache uses an LRU (Least Recently Used) eviction policy to manage memory.
 * It stores [ViewInfo] objects keyed by view identifier.
 *
 * @property privacyConfig The current privacy configuration from the session's configuration.
 * @property logger The logger instance.
 */
internal class BitmapPool(
    var privacyConfig: PrivacyConfig,
    private val logger: Logger,
) {
    /**
     * Keyed by view id; holds at most 1000 entries and evicts the least recently used.
     */
    private val bitmapCache = LruCache<Int, Any>(1000)
    private val bitmapPool by lazy(MemoryCacheFactory)
    private val maskChecker = SceneEvent()
    /**
     * Started at construction; release() stops it once messages already due are handled.
     */
    private val captureThread = HandlerThread("PixelCopyThread").apply { start() }
    val trackedViewMap by lazy { mutableMapOf<Int, Any>() }

    fun obtainBitmap(
        width: Int,
        height: Int,
    ): Bitmap {
        // Locked so two callers never take the same pooled bitmap.
        synchronized(bitmapPool) {
            val key = BitmapCache.sizeKey(width, height)
            val bucket = bitmapPool.sizeIndex.getOrPut(key) { LinkedHashSet() }
            val cachedBitmap = bucket.firstOrNull()

            if (cachedBitmap != null) {
                // Removed before return so a pooled bitmap is handed out only once.
                bucket.remove(cachedBitmap)

                return cachedBitmap
            }

            // On a miss a new ARGB_8888 bitmap is made; it is not added to the pool here.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * Returns the cached [ViewInfo] for the view identifier, or creates a new one
     * with the view's mask status when the cached entry has to be refreshed.
     *
     * @param view The view to check.
     * @param id The identifier of the view.
     * @param resourceName The resource name of the view.
     * @return The ViewInfo object containing the mask status.
     */
    fun checkMask(
        view: View,
        id: Int,
        resourceName: String?,
    ): ViewInfo {
        // An evicted or non-ViewInfo entry counts as no cached entry.
        val existingViewInfo = bitmapCache[id] as? ViewInfo

        var isMasked = maskChecker.isMasked(view)

        if (existingViewInfo != null) {
            val age = System.currentTimeMillis() - existingViewInfo.timestamp

            // From here isMasked means "rebuild": Captured when masked and older than its delay,
            // Pending when masked, Failed or Timeout after one second, other states never.
            isMasked =
                when (existingViewInfo.state) {
                    MaskState.Captured -> isMasked && age > existingViewInfo.delay
                    MaskState.Pending -> isMasked
                    MaskState.Failed, MaskState.Timeout -> age > 1000
                    else -> false
                }

            if (!isMasked) {
                return existingViewInfo
            }
        }

        // The amp-mask and amp-unmask resource names override the privacy level.
        val maskViewByDefault =
            when (resourceName) {
                "amp-unmask" -> false
                "amp-mask" -> true
                else -> {
                    // Conservative masks the most views, Medium adds edit fields, Liberal masks
                    // only flagged views.
                    when (privacyConfig.maskLevel) {
                        MaskLevel.Conservative -> view.isMasked || view is EditText || view is TextView
                        MaskLevel.Medium -> view.isMasked || view is EditText

                        MaskLevel.Liberal -> view.isMasked

                        else -> false
                    }
                }
            }

        val viewInfo =
            ViewInfo(
                view,
                logger,
                maskViewByDefault,
                this,
            )

        // Replaces any earlier entry for this id.
        bitmapCache.put(id, viewInfo)

        return viewInfo
    }

    fun release() {
        captureThread.quitSafely()
    }
}
