package app.util

import util.DimensionUtil

/** This many dp in whole pixels. */
fun Float.dpToPx(): Int = DimensionUtil.dpToPx(this)
