/*
 * Stores each bitmap in lruCache, keyed by the bitmap itself, and also groups it in sizeIndex
 * under a "width-height" key (100x50 gives "100-50"); addBitmap is synchronized and ignores
 * recycled bitmaps.
 */
package norlavo

import android.graphics.Bitmap

internal class BitmapCache(maxSize: Int) {

    val lruCache: BitmapLruCache
    val sizeIndex = mutableMapOf<String, MutableSet<Bitmap>>()

    init {
        lruCache = BitmapLruCache(this, maxSize)
    }

    @Synchronized
    fun addBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled) return
        val sizeKey = sizeKey(
            bitmap.width,
            bitmap.height
        )

        lruCache.put(bitmap, bitmap)
        sizeIndex.getOrPut(sizeKey) { mutableSetOf() }.add(bitmap)
    }

    companion object {
        fun sizeKey(width: Int, height: Int): String {
            return "$width-$height"
        }
    }

}
