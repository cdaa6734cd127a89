/*
 * Contract for looking up colors, strings, string arrays, drawables and code labels by integer
 * resource id; arrays, drawables and labels may be null.
 */
package app.platform

import android.graphics.drawable.Drawable

interface ResourceProvider {
    fun getColorHex(colorResId:Int): String

    fun getStringArray(stringArrayResId:Int): Array<String?>?

    fun getString(stringResId:Int, vararg formatArgs: Any?): String

    fun getDrawable(drawable:Int): Drawable?

    fun getCodeLabel(code:Int, fallback:Int): String?

    fun getColor(colorResId:Int): Int
}
