/*
 * Describes one filtered content item: its id, type string, name, two poster URLs, labels, total
 * and available episode counts, publish status label and VIP flag.
 */
package com.welsavo.app.brivetec.entity.drama

import com.welsavo.app.brivetec.entity.Label
import java.io.Serializable

data class FilterData(
	val contentId: String,
	val type: String,
	val name: String,
	val landscapePosterUrl: String,
	val portraitPosterUrl: String,
	val labels: List<Label>,
	val episodeTotal: Int,
	val episodeAvailable: Int,
	val publishStatusLabel: String,
	val isVip: Boolean
) : Serializable {
	companion object {
		/**
		 * Constant for the drama value of type.
		 */
		const val TYPE_DRAMA = "drama"
	}
}
