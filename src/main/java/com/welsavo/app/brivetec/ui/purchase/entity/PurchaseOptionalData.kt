package com.welsavo.app.brivetec.ui.purchase.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Purchase optional track code data
 *
 *  This model holds a set of UTM track codes.
 */
@Parcelize
data class PurchaseOptionalData(
    /**
     * The UTM source.
     */
    val utmSource: String? = null,

    /**
     * The UTM medium.
     */
    val utmMedium: String? = null,

    /**
     * The UTM campaign.
     */
    val utmCampaign: String? = null,

    /**
     * The UTM content.
     */
    val utmContent: String? = null,
) : Parcelable
