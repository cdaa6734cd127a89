/*
 * Describes one owned entitlement: its label, name, expiry and cancel timestamps, order and serial
 * numbers, and optional item, production, deal and promotion ids. Source turns a source string
 * into one of a fixed set of singletons. DealType turns a package type and period into a deal
 * category. Both fall back to a catch-all value when nothing matches.
 */
package com.welsavo.app.brivetec.entity.ownership

import com.welsavo.app.brivetec.entity.Label
import java.util.Locale

data class Ownership(
    val label: Label,
    val name: String,
    val expireTimestampMillis: Long,
    val cancelTimestampMillis: Long,
    val orderId: String,
    val serialNumber: String,
    val source: Source,
    val dealType: DealType,
    val itemId: String?,
    val productionId: String?,
    val dealId: String?,
    val promotionCode: String?,
) {
    sealed class Source(val value: String) {
        object AppStore : Source("AppStore")
        object GooglePlay : Source("GooglePlay")
        object TapPay : Source("TapPay")
        object PromotionCode : Source("PromotionCode")
        object SonetTel : Source("SonetTel")
        object LinePay : Source("LinePay")
        object Kktv : Source("KKTV")
        object LineMobile : Source("LineMobile")
        object TopMso : Source("TopMso")
        object GiftShop : Source("GiftShop")
        object Unknown : Source("Unknown")

        companion object {
            fun getSourceBySourceString(sourceString: String): Source {
                // Matching ignores case through Locale.ROOT, so "googleplay" gives GooglePlay.
                // Unknown is left out of the array and is only returned as the fallback.
                arrayOf(
                    PromotionCode,
                    SonetTel,
                    TapPay,
                    TopMso,
                    GiftShop,
                    AppStore,
                    GooglePlay,
                    Kktv,
                    LinePay,
                    LineMobile,
                ).forEach {
                    if (it.value.uppercase(Locale.ROOT) == sourceString.uppercase(Locale.ROOT)) {
                        return it
                    }
                }

                return Unknown
            }
        }
    }

    enum class DealType(val period: Int, val packageType: String) {
        RENTAL(1, "RENTAL"),
        SUBSCRIPTION(-1, "SUBSCRIPTION"),
        VOUCHER(1, "FAKEVOUCHER"),
        NOT_APPLICABLE(Int.MIN_VALUE, "NOT_APPLICABLE");

        companion object {
            /**
             * packageType is checked before period. For example, from("X", 1) matches no type but
             * finds RENTAL by period, because RENTAL comes before VOUCHER. from("X", -1) gives
             * SUBSCRIPTION.
             */
            fun from(packageType: String, period: Int): DealType =
                entries.firstOrNull { it.packageType == packageType } ?: entries
                    .firstOrNull { it.period == period } ?: NOT_APPLICABLE
        }
    }
}
