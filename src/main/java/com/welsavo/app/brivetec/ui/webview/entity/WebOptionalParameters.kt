/*
 * Carries one optional source string between Android components as a Parcelable. writeToParcel
 * writes it and the creator reads it back, so a null source comes back as null.
 */
package com.welsavo.app.brivetec.ui.webview.entity

import android.os.Parcel
import android.os.Parcelable

data class WebOptionalParameters(val source: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebOptionalParameters> = WebOptionalParametersCreator()
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, so adding a field means changing
     * both sides together.
     */
    class WebOptionalParametersCreator : Parcelable.Creator<WebOptionalParameters> {
        override fun createFromParcel(parcel: Parcel): WebOptionalParameters =
            WebOptionalParameters(parcel.readString())

        override fun newArray(size: Int): Array<WebOptionalParameters?> = arrayOfNulls(size)
    }
}
