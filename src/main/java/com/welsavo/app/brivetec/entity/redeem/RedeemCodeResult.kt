/*
 * Redemption result whose fields all default to false or zero.
 */
package com.welsavo.app.brivetec.entity.redeem

data class RedeemCodeResult(
    // 是否自動續訂
    val autoRenew: Boolean = false,
    val interval: Long = 0,
    val expiresIn: Long = 0
)
