/*
 * Converts pixels to dp, rounding up and treating densities below 0.75 as 0.75, and adds vararg
 * membership checks.
 */
package util

import kotlin.math.ceil

fun pxToDp(px: Int, displayDensity: Float) =
    (if (displayDensity < 0.75f) ceil(px.toFloat() / 0.75f) else ceil(px.toFloat() / displayDensity)).toInt()

fun <T> T.notIn(vararg these: T) = !these.contains(this)

fun <T> T.isIn(vararg these: T) = these.contains(this)
