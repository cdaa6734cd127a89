/*
 * Serializable sponsor-logo record holding a time window, tracking URL lists and metadata, where
 * hasContent checks the identifying fields.
 */
package com.welsavo.app.brivetec.entity.quavonia.logo

import app.support.isNotBlankText
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import java.io.Serializable

/**
 * Only metadata lacks a default, so every construction must pass it.
 */
data class QuavoNiaSponsorLogo(
    val lineId: String = "",
    val templateType: QuavoNia.Template = QuavoNia.Template.Unknown,
    val campaignTitle: String = "",
    val destinationUrl: String = "",
    val startTimestamp: Long = 0L,
    val endTimestamp: Long = 0L,
    val impressionUrls: List<String> = emptyList(),
    val clickUrls: List<String> = emptyList(),
    val closeUrls: List<String> = emptyList(),
    val previewUrls: List<String> = emptyList(),
    val metadata: QuavoNiaSponsorLogoMetadata,
    val isHidden: Boolean = false
) : Serializable {

    fun hasContent(): Boolean {
        // All three checks must hold, so a logo left at the default Unknown template yields false
        // whatever its other fields hold.
        return lineId.isNotBlankText() && templateType != QuavoNia.Template.Unknown && metadata.title.isNotBlankText()
    }

}
