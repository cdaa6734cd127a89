/*
 * Closed set of ad types keyed by string value; from returns the matching object, and any other
 * string, including an empty one, maps to Unknown.
 */
package com.welsavo.app.brivetec.entity.fast

sealed class FastAdType(val value: String) {

    companion object {

        fun from(adType: String): FastAdType {
            return when (adType) {
                Csai.value -> Csai
                Ssai.value -> Ssai
                else -> Unknown
            }
        }
    }

    object Unknown: FastAdType("unknown")
    object Ssai: FastAdType("ssai")
    object Csai: FastAdType("csai")
}
