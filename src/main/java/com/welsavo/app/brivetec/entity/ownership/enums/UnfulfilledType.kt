/*
 * Converts a nullable type string into an UnfulfilledType, defaulting to UNKNOWN.
 */
package com.welsavo.app.brivetec.entity.ownership.enums

enum class UnfulfilledType(val value: String) {
    UNKNOWN(""),
    UNUSED("complete"),
    USED("remaining");

    companion object {
        /**
         * "remaining" yields USED, while null or any unmatched string yields UNKNOWN.
         */
        fun from(type: String?): UnfulfilledType {
            UnfulfilledType.values().forEach { item ->
                if (item.value == type) return item
            }
            return UNKNOWN
        }
    }
}
