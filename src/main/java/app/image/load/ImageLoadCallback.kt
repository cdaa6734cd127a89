/*
 * Glide listener that sets an ImageView's scale type to match what it shows. A failed load gets
 * the placeholder scale type and a fixed placeholder drawable, and a finished load gets the target
 * scale type and the image. The view is held weakly, so each callback first checks that it still
 * exists.
 */
package app.image.load

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welsavo.app.brivetec.R
import java.lang.ref.WeakReference

class ImageLoadCallback(
    view: ImageView,
    private var targetScaleType: ImageView.ScaleType,
    private var placeholderScaleType: ImageView.ScaleType,
) : RequestListener<Drawable> {

    /**
     * Held weakly so a pending request does not keep the view alive; if the view is gone, the
     * callbacks do nothing.
     */
    private val viewRef: WeakReference<ImageView> = WeakReference(view)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        val view: ImageView? = viewRef.get()

        if (view != null) {
            view.scaleType = placeholderScaleType
            view.setImageResource(R.drawable.img_placeholder_s)
        }

        // Returning false lets Glide still pass the failure on to its target after this listener
        // runs.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val view: ImageView? = viewRef.get()

        if (view != null) {
            view.scaleType = targetScaleType ?: ImageView.ScaleType.CENTER_CROP
            view.setImageDrawable(resource)
        }

        return false
    }

    /**
     * Returns this listener, so the placeholder scale can be set and the listener attached in one
     * chained expression.
     */
    fun applyPlaceholderScale() = apply {
        viewRef.get()?.scaleType = placeholderScaleType
    }
}
