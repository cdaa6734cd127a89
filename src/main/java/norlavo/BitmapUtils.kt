/*
 * Encodes a bitmap as a Base64 string of lossy WebP bytes at quality 50. A recycled bitmap gives
 * null.
 */
package norlavo

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import java.io.ByteArrayOutputStream

internal fun Bitmap.toBase64(): String? {
    // A recycled bitmap has no pixel data left to compress, so it returns before calling compress.
    if (isRecycled) return null
    var encodedString: String
    ByteArrayOutputStream(allocationByteCount).use { byteArrayOutputStream ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.compress(Bitmap.CompressFormat.WEBP_LOSSY, 50, byteArrayOutputStream)
        } else {
            @Suppress("DEPRECATION")
            this.compress(Bitmap.CompressFormat.WEBP, 50, byteArrayOutputStream)
        }
        // NO_WRAP keeps the encoded output on a single line with no line breaks.
        encodedString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)
    }
    return encodedString
}
