package com.welsavo.app.brivetec.ui.purchase.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so the `when` in PackageOffersActivity covers every type. Parcelable, so it can travel
 * in intent extras and fragment arguments.
 */
sealed class PackageType : Parcelable {
    /**
     * The type of the package is third party.
     */
    @Parcelize
    data class ThirdParty(
        val packageId: Int,
        val packageName: String,
    ) : PackageType()

    /**
     * The type of the package is voucher.
     */
    @Parcelize
    data class Voucher(
        val dramaId: String,
        val packageId: Int,
        val packageName: String,
    ) : PackageType()
}
