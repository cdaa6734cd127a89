/*
 * Holds one ad's image, action URI and tracking URL lists, each defaulting to empty so Ad() needs
 * no arguments.
 */
package com.welsavo.app.brivetec.entity.ad

import java.io.Serializable

data class Ad(
    val actionUri: String = "",
    val mainImageUrl: String = "",
    val lineId: String = "",
    val campaign: String = "",
    val impressionUrls: List<String> = emptyList(),
    val clickUrls: List<String> = emptyList()
) : Serializable
