/*
 * Turns a raw source string into one of two singleton sources, using exact, case-sensitive
 * matching.
 */
package com.welsavo.app.brivetec.entity.fast

/** Source of a FAST live program. */
sealed class FastLiveSource(val value: String) {
    object Unknown : FastLiveSource("unknown")
    object LineTv : FastLiveSource("linetv")

    companion object {
        fun from(source: String): FastLiveSource {
            // Only "linetv" maps to LineTv; any other input, including "LineTV", falls back to
            // Unknown.
            return when (source) {
                LineTv.value -> LineTv
                else -> Unknown
            }
        }
    }
}
