/*
 * Represents a purchase order that Android components can pass to each other as a Parcelable.
 * writeToParcel writes the nine fields in declaration order, and the Parcel constructor reads them
 * back in that same order, so the two must change together. The CREATOR field lets the framework
 * rebuild instances through that constructor.
 */
package com.welsavo.app.brivetec.entity.purchase

import android.os.Parcel
import android.os.Parcelable
import api.model5.SharePlanSummary

data class Order(
    val orderId: String,
    val source: String,
    val status: String,
    val productId: String,
    val productName: String,
    val expiredTimestampMillis: Long,
    val cancelledTimestampMillis: Long,
    val code: String,
    val sharePlanSummary: SharePlanSummary?,
) : Parcelable {
    /**
     * Each string read is asserted non-null, which holds for parcels from writeToParcel, since it
     * writes only non-null strings. sharePlanSummary travels as a Serializable and may be null.
     */
    constructor(parcel: Parcel) : this(
        orderId = parcel.readString()!!,
        source = parcel.readString()!!,
        status = parcel.readString()!!,
        productId = parcel.readString()!!,
        productName = parcel.readString()!!,
        expiredTimestampMillis = parcel.readLong(),
        cancelledTimestampMillis = parcel.readLong(),
        code = parcel.readString()!!,
        sharePlanSummary = parcel.readSerializable() as SharePlanSummary?
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        dest.writeString(source)
        dest.writeString(status)
        dest.writeString(productId)
        dest.writeString(productName)
        dest.writeLong(expiredTimestampMillis)
        dest.writeLong(cancelledTimestampMillis)
        dest.writeString(code)
        dest.writeSerializable(sharePlanSummary)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel) =
                Order(parcel)

            override fun newArray(size: Int): Array<Order?> =
                arrayOfNulls(size)
        }
    }
}
