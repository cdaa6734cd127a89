/*
 * Crops one fixed rectangle out of the decoded bitmap as a Glide transformation, and ignores the
 * pool and the requested output size. The four crop values feed the disk cache key, equals and
 * hashCode, so requests with the same rectangle compare equal and share cache entries.
 */
package app.player.footer

import android.graphics.Bitmap
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.nio.ByteBuffer
import java.security.MessageDigest

class CropBitmapTransformation(
    private var cropX: Int,
    private var cropY: Int,
    private var cropWidth: Int,
    private var cropHeight: Int
): BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The cache key is 16 bytes: cropX, cropY, cropWidth and then cropHeight, as big-endian ints.
        messageDigest.update(
            ByteBuffer.allocate(16).putInt(cropX).putInt(cropY).putInt(cropWidth).putInt(cropHeight).array()
        )
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Bitmap.createBitmap throws IllegalArgumentException if the rectangle reaches past
        // toTransform's bounds; outWidth and outHeight are not read.
        return Bitmap.createBitmap(toTransform, cropX, cropY, cropWidth, cropHeight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as CropBitmapTransformation
        if (cropX != that.cropX) return false
        if (cropWidth != that.cropWidth) return false
        if (cropHeight != that.cropHeight) return false
        return cropY == that.cropY
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31, for example crop (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((cropX * 31 + cropY) * 31 + cropWidth) * 31 + cropHeight
    }
}
