/*
 * Converts touch events into recording mouse-interaction events. It keeps only down, up and cancel
 * actions and uses the first pointer's screen coordinates.
 */
package norlavo

import android.os.Build
import android.view.MotionEvent

internal object MotionEventMapper {
    /**
     * getRawX(int) exists only from Android Q, so older versions fall back to rawX, which also
     * reports the first pointer.
     */
    private fun MotionEvent.getRawXCompat(): Float =
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.Q
        ) {
            getRawX(0)
        } else {
            rawX
        }

    private fun MotionEvent.getRawYCompat(): Float =
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.Q
        ) {
            getRawY(0)
        } else {
            rawY
        }

    fun fromMotionEvent(
        motionEvent: MotionEvent,
        timestamp: Long,
        delay: Long,
    ): MouseInteractionEvent? {
        // Move, pointer-up and other actions return null, so only touch start, end and cancel get
        // recorded.
        val type =
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> MouseEventType.TouchStart.value
                MotionEvent.ACTION_UP -> MouseEventType.TouchEnd.value
                MotionEvent.ACTION_CANCEL -> MouseEventType.TouchCancel.value
                else -> return null
            }
        if (motionEvent.pointerCount < 1) return null
        // Raw coordinates are truncated toward zero, so 120.9 becomes 120.
        val data =
            MouseInteractionData(
                id = ElementNode.counter,
                type = type,
                x = motionEvent.getRawXCompat().toInt(),
                y = motionEvent.getRawYCompat().toInt(),
            )
        return MouseInteractionEvent(data, timestamp, delay)
    }
}
