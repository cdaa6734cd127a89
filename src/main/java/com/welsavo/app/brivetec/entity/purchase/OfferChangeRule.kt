/*
 * Describes a rule for switching from one offer to the offer dstOfferId, where mode picks how the
 * change is billed. The companion maps the five known mode codes to the integer the billing call
 * expects and treats any other code as unsupported.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OfferChangeRule(
    @Expose
    @SerializedName("id")
    val id: Int,
    @Expose
    @SerializedName("dstOfferId")
    val dstOfferId: Int,
    @Expose
    @SerializedName("mode")
    val mode: Int,
) {
    companion object {
        /**
         * 方案換購比例類型
         */
        const val IMMEDIATE_WITH_TIME_PRORATION: Int = 14

        const val DEFERRED: Int = 1

        const val IMMEDIATE_WITHOUT_PRORATION: Int = 13

        const val IMMEDIATE_AND_CHARGE_PRORATED_PRICE: Int = 12

        const val IMMEDIATE_AND_CHARGE_FULL_PRICE = 11

        // Maps a rule mode to the billing library's proration value; 0 means not supported
        fun getProrationMode(
            mode: Int,
        ): Int {
            // For example, mode 1 (DEFERRED) yields 6 and mode 12 yields 2, while any code outside
            // the five constants, such as 7, falls to 0.
            return when (mode) {
                IMMEDIATE_WITH_TIME_PRORATION -> {
                    1
                }

                DEFERRED -> 6
                IMMEDIATE_WITHOUT_PRORATION -> 3
                IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> 2
                IMMEDIATE_AND_CHARGE_FULL_PRICE -> 5
                else -> 0
            }
        }

        fun isProrationModeImplemented(
            mode: Int,
        ): Boolean {
            return getProrationMode(mode) != 0
        }
    }
}
