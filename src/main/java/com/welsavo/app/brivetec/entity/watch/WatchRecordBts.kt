/*
 * Immutable, Serializable watch-progress record pairing a drama with a position and duration in
 * milliseconds; only thumbUrl may be null.
 */
package com.welsavo.app.brivetec.entity.watch

import java.io.Serializable

data class WatchRecordBts (
    val dramaId: String,
    val dramaName: String,
    val btsId: Int,
    val title: String,
    val part: Int,
    val positionMillis: Long,
    val durationMillis: Long,
    val thumbUrl: String?,
    val link: String
) : Serializable
