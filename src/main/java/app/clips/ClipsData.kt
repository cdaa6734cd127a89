/*
 * Pairs a mutable list of clip media delegates with a refresh flag.
 */
package app.clips

import player.delegates.MediaDelegateList.ClipMediaDelegate

data class ClipsData(
    var delegateList: MutableList<ClipMediaDelegate>?,
    var isFromRefresh: Boolean
)
