/*
 * Extends the media3 time bar so ad break positions can be passed as sets and drawn as ad group
 * markers.
 */
package com.welsavo.app.brivetec.widget

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.DefaultTimeBar

class LCTimeBar(context: Context, attrs: AttributeSet?) : DefaultTimeBar(context, attrs) {

    fun setAdBreakpoints(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
        var index: Int

        val longArray = LongArray(breakpoint.size)
        val booleanArray = BooleanArray(breakpoint.size)

        index = 0

        for (item in breakpoint) {
            longArray[index] = item
            // A marker counts as played only if the same time is also in usedBreakpoint; markers
            // follow the set's iteration order.
            booleanArray[index] = usedBreakpoint.contains(longArray[index])
            index += 1
        }

        setAdGroupTimesMs(longArray, booleanArray, breakpoint.size)
    }
}
