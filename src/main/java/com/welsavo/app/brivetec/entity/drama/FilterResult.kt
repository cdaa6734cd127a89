/*
 * Bundles a response code, message, total, took value and the list of FilterData items.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class FilterResult(
	val code: Int,
	val msg: String,
	val total: Int,
	val took: Int,
	val data: List<FilterData>
) : Serializable
