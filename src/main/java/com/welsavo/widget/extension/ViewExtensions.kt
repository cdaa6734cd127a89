package com.welsavo.widget.extension

import android.view.View

/** Shows the view. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Takes the view out of the layout. */
fun View.hide() {
    visibility = View.GONE
}

/** Whether the view is shown. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
