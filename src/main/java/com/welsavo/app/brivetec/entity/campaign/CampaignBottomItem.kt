/*
 * An icon URL and text pair that Campaign writes to a parcel as a Serializable.
 */
package com.welsavo.app.brivetec.entity.campaign

import java.io.Serializable

data class CampaignBottomItem(
    val iconUrl: String,
    val text: String
) : Serializable
