package com.welsavo.utils

import android.content.res.Resources
import util.DimensionUtil
import kotlin.math.roundToInt

/** Sizes in whole pixels, from the system's display metrics. */
object DensityUtils {

    @JvmStatic
    fun dpToPx(dp: Float): Int = DimensionUtil.dpToPx(dp)

    @JvmStatic
    fun spToPx(sp: Float): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity).roundToInt()
}
