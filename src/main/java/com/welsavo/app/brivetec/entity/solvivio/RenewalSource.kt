/*
 * Maps payment source names to enum constants, matching without regard to case.
 */
package com.welsavo.app.brivetec.entity.solvivio

enum class RenewalSource(val value: String) {
    TAP_PAY("TapPay"),
    LINE_PAY("LinePay"),
    GOOGLE_PLAY("GooglePlay"),
    APP_STORE("AppStore"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): RenewalSource {
            // UNKNOWN is left out of the search, so it comes back only as the fallback; "linepay"
            // gives LINE_PAY, while null or "paypal" gives UNKNOWN.
            return values().find { it != UNKNOWN && it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
