/*
 * Serializable trailer part: thumbnail URL, link and its part number.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class TrailersDetail(
        val thumbUrl: String,
        val link: String,
        val partNumber: Int
) : Serializable
