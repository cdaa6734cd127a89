package app.router

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.platform.ResourceProvider

/**
 * The app's resources, read from its context.
 */
class AndroidResources(private val context: Context) : ResourceProvider {

    override fun getColorHex(colorResId: Int): String =
        String.format("#%08X", getColor(colorResId))

    override fun getStringArray(stringArrayResId: Int): Array<String?> =
        context.resources.getStringArray(stringArrayResId).map<String, String?> { it }.toTypedArray()

    override fun getString(stringResId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(stringResId) else context.getString(stringResId, *formatArgs)

    override fun getDrawable(drawable: Int): Drawable? = ContextCompat.getDrawable(context, drawable)

    /** The label string [fallback] with [code] filled in. */
    override fun getCodeLabel(code: Int, fallback: Int): String = context.getString(fallback, code)

    override fun getColor(colorResId: Int): Int = ContextCompat.getColor(context, colorResId)
}
