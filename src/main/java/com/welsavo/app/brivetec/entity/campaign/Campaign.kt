/*
 * Describes one campaign and makes it Parcelable by hand. writeToParcel writes the fields in a
 * fixed order, and Creator.createFromParcel reads them back in that same order, so the two must
 * always change together.
 */
package com.welsavo.app.brivetec.entity.campaign

import android.os.Parcel
import android.os.Parcelable

import com.welsavo.app.brivetec.entity.Label

data class Campaign(
    val id: String,
    val url: String,
    val description: String,
    val thumbUrl: String,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val maskText: String,
    val isVipOnly: Boolean,
    val label: Label,
    val bottomItems: List<CampaignBottomItem> = emptyList()
) : Parcelable {

    /**
     * The order of writes here is the wire format. Adding, removing or reordering a field without
     * matching createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(description)
        dest.writeString(thumbUrl)
        dest.writeLong(startTimestamp)
        dest.writeLong(endTimestamp)
        dest.writeString(maskText)
        // A Boolean is stored as an Int, 1 or 0, and is read back as true for any non-zero value.
        dest.writeInt(if (isVipOnly) 1 else 0)
        dest.writeSerializable(label)
        // The size is written before the items so the reader knows how many to read. For example,
        // two items are written as 2 followed by two serialized objects.
        dest.writeInt(bottomItems.size)
        bottomItems.forEach { dest.writeSerializable(it) }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Campaign> {
        override fun createFromParcel(parcel: Parcel): Campaign {
            // Each !! throws if the parcel holds a null string where a value is expected.
            return Campaign(
                id = parcel.readString()!!,
                url = parcel.readString()!!,
                description = parcel.readString()!!,
                thumbUrl = parcel.readString()!!,
                startTimestamp = parcel.readLong(),
                endTimestamp = parcel.readLong(),
                maskText = parcel.readString()!!,
                isVipOnly = parcel.readInt() != 0,
                label = parcel.readSerializable() as Label,
                bottomItems = (0 until parcel.readInt()).mapTo(ArrayList()) { parcel.readSerializable() as CampaignBottomItem }
            )
        }

        override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Campaign> = Creator()
    }
}
