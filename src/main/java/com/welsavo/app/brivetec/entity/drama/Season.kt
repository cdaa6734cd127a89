/*
 * Serializable season record linking series and drama ids; ids and index default to zero.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable
import java.util.Date

data class Season(
    val id: Int = 0,
    val title: String,
    val indexOfSession: Int = 0,
    val createdAt: Date,
    val updatedAt: Date,
    val seriesId: Int = 0,
    val dramaId: Int = 0
) : Serializable
