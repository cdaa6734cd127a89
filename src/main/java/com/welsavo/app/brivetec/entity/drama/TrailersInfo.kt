/*
 * Serializable trailer group holding its parts as TrailersDetail entries, which are Serializable
 * as well.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class TrailersInfo(
        val id: Int,
        val title: String,
        val sourceType: String,
        val className: String,
        val trailersDetails: List<TrailersDetail>
) : Serializable
