/*
 * Holds one episode's ids, name and alias, source id, VIP flag (false unless given), a millisecond
 * timestamp, duration in milliseconds, packages and labels.
 */
package com.welsavo.app.brivetec.entity.drama

import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.purchase.Package
import java.io.Serializable

data class Episode(
	val episodeId: Int,
	val episodeName: String,
	val episodeAlias: String,
	val sourceId: Int,
	val isVip: Boolean = false,
	val freeTimestampMillis: Long,
	val durationInMillis: Long,
	val pkgs: List<Package>,
	val labels: List<Label>
) : Serializable
