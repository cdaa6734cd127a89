/*
 * Bundles an optional order, a list of ownerships and a list of unfulfilled orders into one
 * Parcelable so they travel together. writeToParcel and CREATOR.createFromParcel are a matched
 * pair: fields are written and read in the same fixed order, with the order behind a presence flag
 * and each list behind its element count.
 */
package com.welsavo.app.brivetec.entity.purchase

import android.os.Parcel
import android.os.Parcelable
import app.billing2.Ownership2
import kotlinx.parcelize.parcelableCreator

data class OwnershipEnvelop(
    val order: Order? = null,
    val ownerships: List<Ownership2<*>>,
    val unfulfilledOrders: List<UnfulfilledOrder>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 flag comes before the order so the reader knows whether an Order body follows.
        if (order == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            order.writeToParcel(dest, flags)
        }

        dest.writeInt(ownerships.size)
        // Ownerships are written with Java serialization, one after another, following their
        // count.
        ownerships.forEach { dest.writeSerializable(it) }

        dest.writeInt(unfulfilledOrders.size)
        unfulfilledOrders.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OwnershipEnvelop> = object : Parcelable.Creator<OwnershipEnvelop> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): OwnershipEnvelop {
                // Reads must mirror writeToParcel step for step; for example, a flag of 1 means
                // Order.CREATOR consumes the bytes that come next.
                val order = if (parcel.readInt() == 0) null else Order.CREATOR.createFromParcel(parcel)

                val ownershipsSize = parcel.readInt()
                // Elements are stored as read, without a per-element type check
                val ownerships = ArrayList<Any?>(ownershipsSize)
                repeat(ownershipsSize) {
                    val ownership = parcel.readSerializable()
                    ownerships.add(ownership)
                }

                val unfulfilledOrdersSize = parcel.readInt()
                val unfulfilledOrders = ArrayList<UnfulfilledOrder>(unfulfilledOrdersSize)
                repeat(unfulfilledOrdersSize) {
                    // Each element is read with the creator generated for UnfulfilledOrder,
                    // matching that element's own writeToParcel.
                    val unfulfilledOrder = parcelableCreator<UnfulfilledOrder>().createFromParcel(parcel)
                    unfulfilledOrders.add(unfulfilledOrder)
                }
                return OwnershipEnvelop(
                    order,
                    ownerships as List<Ownership2<*>>,
                    unfulfilledOrders
                )
            }

            override fun newArray(size: Int): Array<OwnershipEnvelop?> {
                return arrayOfNulls(size)
            }
        }
    }
}
