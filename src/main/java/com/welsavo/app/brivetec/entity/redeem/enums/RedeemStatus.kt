/*
 * Maps numeric redeem status codes to enum constants.
 */
package com.welsavo.app.brivetec.entity.redeem.enums

/**
 * [RedeemStatus] 兌換序號狀態
 *
 */
enum class RedeemStatus(val code: Int) {
    SUCCESS(9010),
    PROCESSING(9011);

    companion object {
        /**
         * Any code without a match, for example 1234, falls back to PROCESSING rather than
         * failing.
         */
        fun fromCode(code: Int): RedeemStatus = values().find { it.code == code } ?: PROCESSING
    }
}
