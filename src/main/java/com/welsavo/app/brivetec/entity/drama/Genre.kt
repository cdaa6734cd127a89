/*
 * Genre pairs a key with an alternative string; id defaults to zero when omitted.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class Genre(
	val id: Int = 0,
	val key: String,
	val alternative: String
) : Serializable
