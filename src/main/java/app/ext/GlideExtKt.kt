package app.ext

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import app.image.load.ImageLoadCallback
import app.logging.Logger

/**
 * The placeholder scale comes before listener(), so it still happens if that throws; that failure is
 * only logged.
 */
fun RequestBuilder<Drawable>.applyInterceptor(interceptor: ImageLoadCallback): RequestBuilder<Drawable> = apply {
    interceptor.applyPlaceholderScale()
    try {
        listener(interceptor)
    } catch (e: Exception) {
        Logger.d("GlideExt", "it's not a drawable request")
    }
}
