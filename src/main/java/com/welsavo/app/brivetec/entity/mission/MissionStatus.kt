/*
 * Mission states keyed by string values, which from parses back into constants.
 */
package com.welsavo.app.brivetec.entity.mission

enum class MissionStatus(val value: String) {
    NOT_LOGIN("not_login"),
    NOT_JOIN("not_join"),
    READY("ready_to_start"),
    IN_PROGRESS("in_progress"),
    COMPLETED("completed"),
    JOIN_AGAIN("join_again"),
    FAILED("failed"),
    UNKNOWN("unknown"),
    ;

    companion object {
        fun from(statusString: String?): MissionStatus {
            // Exact match on value: "ready_to_start" gives READY, while null or unmatched strings
            // give UNKNOWN.
            return values().find { it.value == statusString } ?: UNKNOWN
        }
    }
}
