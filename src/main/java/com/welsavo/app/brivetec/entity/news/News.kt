/*
 * Holds one news item and makes it a Parcelable, so Android can pass it between components.
 * writeToParcel flattens the fields, and the nested Creator, published as the static CREATOR,
 * rebuilds them in the same sequence.
 */
package com.welsavo.app.brivetec.entity.news

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class News(
    val id: Int = 0,
    val title: String,
    val link: String,
    val iconUrl: String,
    val thumbUrl: String,
    val source: String,
    val createdAt: Date,
    val description: String,
    val type: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parcels carry no field names, so this write order must match the read order in
     * createFromParcel; swapping either side silently misassigns values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(title)
            writeString(link)
            writeString(iconUrl)
            writeString(thumbUrl)
            writeString(source)
            // Date is written as a Serializable here and restored with a cast when read.
            writeSerializable(createdAt)
            writeString(description)
            writeString(type)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()
    }

    class Creator: Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return with(parcel) {
                // Positional arguments pair each read with the write at the same place; a null
                // string read fails at its !! and aborts the rebuild.
                News(
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readSerializable() as Date,
                    readString()!!,
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
    }
}
