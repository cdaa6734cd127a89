/*
 * Parses a schedule type string into one of four singletons. Each one holds its wire value and an
 * isSSAI flag, and all four set that flag to false.
 */
package com.welsavo.app.brivetec.entity.fast

import java.util.Locale

/** Type of a FAST schedule, matched case-insensitively by [value]. */
sealed class FastScheduleType(val value: String, val isSSAI: Boolean) {
    object Entertainment : FastScheduleType("selected", false)
    object Live : FastScheduleType("live", false)
    object Franchise : FastScheduleType("marathon", false)
    object Unknown : FastScheduleType("unknown", false)

    companion object {
        fun from(type: String): FastScheduleType {
            // Both sides are uppercased with Locale.ROOT, so "Marathon" maps to Franchise whatever
            // the device locale. Input that matches none of the three checked values returns
            // Unknown.
            return when (type.uppercase(Locale.ROOT)) {
                Entertainment.value.uppercase(Locale.ROOT) -> Entertainment
                Franchise.value.uppercase(Locale.ROOT) -> Franchise
                Live.value.uppercase(Locale.ROOT) -> Live
                else -> Unknown
            }
        }
    }
}
