package com.welsavo.util

import android.app.Activity

object ViewUtils {

    object StatusBarHeight {

        @JvmStatic
        fun get(activity: Activity): Int = com.welsavo.utils.display.StatusBarHeight.from(activity)
    }
}
