/*
 * Bundles a list of campaigns with a badge flag and parcels them in this order: the count, then
 * each campaign, then the flag. createFromParcel reads them back in that same order through
 * Campaign.CREATOR.
 */
package com.welsavo.app.brivetec.entity.campaign

import android.os.Parcel
import android.os.Parcelable

data class CampaignEnvelop(
    val campaigns: List<Campaign>,
    val badgeVisible: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(campaigns.size)
        // Each campaign is written inline without its class name, so the reader must call
        // Campaign.CREATOR directly, once for each counted entry.
        campaigns.forEach { it.writeToParcel(dest, flags) }
        // This flag comes after all the campaigns, so it is read only once the full list has been
        // read.
        dest.writeInt(if (badgeVisible) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CampaignEnvelop> {
        override fun createFromParcel(parcel: Parcel): CampaignEnvelop {
            return CampaignEnvelop(
                campaigns = (0 until parcel.readInt()).mapTo(ArrayList()) { Campaign.CREATOR.createFromParcel(parcel) },
                badgeVisible = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CampaignEnvelop?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignEnvelop> = Creator()
    }
}
