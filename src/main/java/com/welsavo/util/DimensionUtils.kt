package com.welsavo.util

import util.DimensionUtil

/** dp sizes in whole pixels. */
object DimensionUtils {

    @JvmStatic
    fun toPixelFromDP(dp: Float): Int = DimensionUtil.dpToPx(dp)
}
