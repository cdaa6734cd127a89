/*
 * Holds a redeem code's status, defaulting to PROCESSING when omitted.
 */
package com.welsavo.app.brivetec.entity.redeem

import com.welsavo.app.brivetec.entity.redeem.enums.RedeemStatus

data class RedeemCodeStatus(
    val status: RedeemStatus = RedeemStatus.PROCESSING
)
