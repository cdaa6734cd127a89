package com.welsavo.app.brivetec.ui.search

import android.view.View

/** Hands a search tab button's click to [listener]. */
class ActionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = listener(view)
}
