package app.util

import android.content.Context
import android.util.DisplayMetrics

/** The display metrics of this context's resources. */
fun Context.displayMetrics(): DisplayMetrics = resources.displayMetrics
