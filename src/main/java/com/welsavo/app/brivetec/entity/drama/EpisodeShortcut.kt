/*
 * Marks a text span by start and end positions; isActivated is mutable and starts false.
 */
package com.welsavo.app.brivetec.entity.drama

data class EpisodeShortcut(
	val programmingStartPosition: Int,
	val programmingEndPosition: Int,
	val text: String,
	var isActivated: Boolean = false
)
