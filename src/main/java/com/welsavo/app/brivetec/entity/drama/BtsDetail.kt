/*
 * One numbered part with a thumbnail and link; BtsInfo keeps a list of these.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class BtsDetail(
    val thumbUrl: String,
    val link: String,
    val partNumber: Int
): Serializable
