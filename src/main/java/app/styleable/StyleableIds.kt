package app.styleable

import com.welsavo.app.brivetec.R

/**
 * The attribute arrays that the app's custom views read from their layout attributes.
 */
object StyleableIds {
    /** Indices: 0 text colour, 1 main image, 2 subtitle, 3 tags, 4 template, 6 title. */
    @JvmField
    val quavoNiaCardView: IntArray = R.styleable.QuavoNiaCardView
}
