/*
 * Plain value holder for a rating with its average and count.
 */
package com.welsavo.app.brivetec.entity.rating

data class Rating(
    val rating: Float,
    val average: Float,
    val count: Int
)
