/*
 * Records whether an episode can be watched and which authority grants it; Authority maps type
 * strings to fixed singleton cases.
 */
package com.welsavo.app.brivetec.entity

data class EpisodeAvailableState(
    val availableWatch: Boolean,
    val authority: Authority,
) {

    /**
     * user may be VIP, Voucher or others.
     */
    sealed class Authority(val type: String) {
        data object Vip : Authority("VIP")
        data object Voucher : Authority("FAKEVOUCHER")
        data object Package : Authority("TOPIC")
        data object Unknown : Authority("Unknown")

        companion object {
            /**
             * Matching is exact and case-sensitive, so any other string, such as "vip", gives
             * Unknown.
             */
            fun from(type: String): Authority = when (type) {
                Vip.type -> Vip
                Voucher.type -> Voucher
                Package.type -> Package
                else -> Unknown
            }
        }
    }
}
