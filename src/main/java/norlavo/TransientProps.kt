/*
 * Because of @Transient, Gson leaves out bitmapRendering and serializes only duration.
 */
package norlavo

internal data class TransientProps(
    @Transient var bitmapRendering: BitmapRendering? = null,
    val duration: Long = 0,
)
