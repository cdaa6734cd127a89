/*
 * Carries four optional UTM tracking strings between Android components as a Parcelable.
 * writeToParcel writes them, and CREATOR reads them back in the same fixed order. Any of the four
 * may be null.
 */
package com.welsavo.app.brivetec.ui.information.campaign.entity

import android.os.Parcel
import android.os.Parcelable

data class CampaignOptionalData(
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
) : Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CampaignOptionalData> = object : Parcelable.Creator<CampaignOptionalData> {
            // The reads must follow the write order in writeToParcel: source, medium, campaign,
            // content. Reordering either side silently swaps field values.
            override fun createFromParcel(parcel: Parcel) = CampaignOptionalData(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<CampaignOptionalData>(size)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(utmSource)
        dest.writeString(utmMedium)
        dest.writeString(utmCampaign)
        dest.writeString(utmContent)
    }

    override fun describeContents(): Int = 0
}
