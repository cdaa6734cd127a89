package app.player5

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * One sprite image of the preview thumbnails and the cues cut from it.
 */
class ThumbnailSprite(val link: String) {
    val thumbnails: MutableList<ThumbnailInfo> = mutableListOf()

    var bitmap: WeakReference<Bitmap>? = null
}
