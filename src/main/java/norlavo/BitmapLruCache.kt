/*
 * Keeps bitmaps in an LRU cache bounded by byte count and, when an entry leaves without a
 * replacement, drops it from the owning BitmapCache's size index.
 */
package norlavo

import android.graphics.Bitmap
import android.util.LruCache

internal class BitmapLruCache(val cache: BitmapCache, maxSize: Int) : LruCache<Bitmap, Bitmap>(maxSize) {
    override fun sizeOf(key: Bitmap, value: Bitmap): Int = value.byteCount

    override fun entryRemoved(evicted: Boolean, key: Bitmap, oldValue: Bitmap, newValue: Bitmap?) {
        // A null newValue means the entry was evicted or removed, not replaced by a put.
        if (newValue == null) {
            val coordinate = BitmapCache.sizeKey(key.width, key.height)
            val bitmaps = cache.sizeIndex[coordinate]
            bitmaps?.remove(key)
        }
    }
}
