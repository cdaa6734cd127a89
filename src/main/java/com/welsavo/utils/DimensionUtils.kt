package com.welsavo.utils

import util.DimensionUtil

/** dp sizes in whole pixels. */
object DimensionUtils {

    @JvmStatic
    fun from(dp: Float): Int = DimensionUtil.dpToPx(dp)
}
