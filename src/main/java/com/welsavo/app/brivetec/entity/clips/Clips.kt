/*
 * Holds one clip's drama and episode details, poster images and behind-the-scenes source, where
 * only testGroupId may be null.
 */
package com.welsavo.app.brivetec.entity.clips

data class Clips(
    val testGroupId: String?,
    val classInfo: ClipsClass,
    val dramaId: Int,
    val dramaName: String,
    val episodeName: String,
    val orientation: String,
    val thumbnailUrl: String,
    val horizontalPoster: String,
    val verticalPoster: String,
    val btsSourceType: String,
    val btsSourceLink: String
)
