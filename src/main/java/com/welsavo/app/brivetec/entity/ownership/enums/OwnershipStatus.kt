/*
 * Maps raw status strings to OwnershipStatus constants, falling back to UNKNOWN.
 */
package com.welsavo.app.brivetec.entity.ownership.enums

enum class OwnershipStatus(val value: String) {
    UNKNOWN("unknown"),
    UNFULFILLED("unfulfilled"),
    IN_SUB("insub"),
    CANCEL("cancel"),
    INVALID("invalid"),
    PENDING("pending");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "insub" gives IN_SUB while "InSub" gives
         * UNKNOWN.
         */
        fun from(status: String): OwnershipStatus {
            OwnershipStatus.values().forEach { item ->
                if (item.value == status) return item
            }
            return UNKNOWN
        }
    }
}
