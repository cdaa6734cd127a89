/*
 * Describes whether renewal is shown, which payment source it comes from, the expiry month and
 * day, and an optional product ID and image URL.
 */
package com.welsavo.app.brivetec.entity.solvivio

data class RenewalEligibility(
    val isShow: Boolean,
    val source: RenewalSource,
    val expiredMonth: Int,
    val expiredDay: Int,
    val productId: String?,
    val imageUrl: String?
) {
    companion object {
        /**
         * Shared hidden result with source UNKNOWN, expiry month and day of zero, and no product
         * ID or image URL.
         */
        val NOT_SHOW = RenewalEligibility(
            isShow = false,
            source = RenewalSource.UNKNOWN,
            expiredMonth = 0,
            expiredDay = 0,
            productId = null,
            imageUrl = null
        )
    }
}
