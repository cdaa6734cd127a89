package com.welsavo.widget.view

import android.view.View

/** Shows or hides a view. */
object ViewVisibilityUtils {
    @JvmStatic
    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }
}
