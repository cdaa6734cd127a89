/*
 * Lists the cancel-benefit categories, each with a fixed lowercase jsonKey.
 */
package com.welsavo.app.brivetec.entity.ownership

enum class CancelBenefitKey(val jsonKey: String) {
    VIP_PERSONAL("vip_personal"),

    VIP_SHARED("vip_shared"),

    VIP_SERIAL("vip_serial"),

    THEME("theme"),
}
