package com.welsavo.app.brivetec.ui.faq.detail

import android.view.View

/** A click listener that hands the clicked view to a function. */
class ClickListenerWrapper(private val listener: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listener(v)
}
