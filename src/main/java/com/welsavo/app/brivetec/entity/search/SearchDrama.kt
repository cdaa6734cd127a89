/*
 * Serializable search result: a drama's id, name, two thumbnail urls and category id.
 */
package com.welsavo.app.brivetec.entity.search

import java.io.Serializable

data class SearchDrama(
    val dramaId: String,
    val dramaName: String,
    val thumbUrl: String,
    val thumbVerticalUrl: String,
    val categoryId: Int
) : Serializable
