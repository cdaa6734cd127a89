/*
 * Pairs an id, title and type strings with BtsDetail parts, which are also Serializable, so the
 * whole object serializes.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class BtsInfo(
    val id: Int,
    val title: String,
    val sourceType: String,
    val className: String,
    val btsDetails: List<BtsDetail>
): Serializable
