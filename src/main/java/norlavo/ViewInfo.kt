package norlavo

import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.google.gson.Gson

/**
 * The capture of one view: whether it is masked, where its capture stands and when it was made.
 * A masked view is drawn as a plain block; the content of any other view is drawn.
 */
internal class ViewInfo(
    val view: View,
    private val logger: Logger,
    val masked: Boolean,
    private val viewCache: BitmapPool,
) : BitmapRendering {
    var timestamp: Long = System.currentTimeMillis()
    var state: MaskState = MaskState.Pending

    /** How long the last capture took, in milliseconds. */
    var delay: Long = 0

    override fun render(viewCache: BitmapPool, logger: Logger): String? {
        logger.log(BitmapRenderingLogMessage(this))
        val start = System.currentTimeMillis()
        return try {
            val bitmap = viewCache.obtainBitmap(view.width, view.height)
            val canvas = Canvas(bitmap)
            // A pooled bitmap may still hold an earlier capture.
            bitmap.eraseColor(Color.TRANSPARENT)
            if (masked) {
                canvas.drawColor(Color.GRAY)
            } else {
                view.draw(canvas)
            }
            val data = bitmap.toBase64() ?: throw IllegalStateException("Bitmap recycled")
            state = MaskState.Captured
            Gson().toJson(ImagePayload(Integer.toHexString(data.hashCode()), data))
        } catch (e: Exception) {
            state = MaskState.Failed
            logger.error(e, BitmapRenderErrorLog)
            null
        } finally {
            timestamp = System.currentTimeMillis()
            delay = timestamp - start
        }
    }

    override fun toString(): String = view.javaClass.simpleName
}
