package com.welsavo.app.brivetec.ui.search

import android.view.MotionEvent
import android.view.View

/** Hands the search input's touches to [listener]; its answer says whether the touch was handled. */
class InputTouchListener(private val listener: (View, MotionEvent) -> Boolean) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = listener(view, event)
}
