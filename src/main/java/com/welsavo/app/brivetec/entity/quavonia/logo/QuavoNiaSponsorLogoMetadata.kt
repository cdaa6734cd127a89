package com.welsavo.app.brivetec.entity.quavonia.logo

import java.io.Serializable

/**
 * The title here is the one QuavoNiaSponsorLogo.hasContent requires to pass isNotBlankText.
 */
data class QuavoNiaSponsorLogoMetadata(
    val title: String = "",
    val types: List<String> = emptyList(),
    val logo: QuavoNiaLogo = QuavoNiaLogo()
) : Serializable
