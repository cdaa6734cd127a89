/*
 * Parcelable record of an order not yet fulfilled, with product details and the time left.
 */
package com.welsavo.app.brivetec.entity.purchase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnfulfilledOrder(
        val orderId: String,
        val source: String,
        val type: String,
        val remainingTimeMillis: Long,
        val productId: String,
        val productName: String
) : Parcelable
