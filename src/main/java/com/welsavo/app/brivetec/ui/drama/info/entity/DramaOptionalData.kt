/*
 * Holds five optional text values and passes them between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the creator reads them back by
 * position in that same order. Adding, removing or reordering a field therefore has to change both
 * sides together.
 */
package com.welsavo.app.brivetec.ui.drama.info.entity

import android.os.Parcel
import android.os.Parcelable

data class DramaOptionalData(
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val sourceName: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(utmSource)
        dest.writeString(utmMedium)
        dest.writeString(utmCampaign)
        dest.writeString(utmContent)
        dest.writeString(sourceName)
    }

    class DramaOptionalDataCreator : Parcelable.Creator<DramaOptionalData> {
        /**
         * Reads the five strings by position, so a null that was written comes back as null in the
         * same slot.
         */
        override fun createFromParcel(parcel: Parcel) = DramaOptionalData(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<DramaOptionalData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DramaOptionalData> = DramaOptionalDataCreator()
    }
}
