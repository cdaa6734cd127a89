/*
 * Mutable, serializable record of one drama: its media list, which entry is playing (default 0)
 * and a watch timestamp (default 0).
 */
package com.welsavo.app.brivetec.model

import java.io.Serializable

data class Story(
        var dramaId: String?,
        var dramaName: String?,
        var thumbUrl: String?,
        var storyMediaList: List<StoryMedia>?,
        var currentPlayMediaIndex: Int = 0,
        var watchTimestampMillis: Long = 0
) : Serializable
