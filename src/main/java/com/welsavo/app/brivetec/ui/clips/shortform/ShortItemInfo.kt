/*
 * Snapshot of a clip delegate's display fields; key joins title and episode id, so "A" with id 7
 * gives "A_7", and tags hold "drama" or "trial".
 */
package com.welsavo.app.brivetec.ui.clips.shortform

import player.delegates.MediaDelegateList

internal class ShortItemInfo(delegate: MediaDelegateList.ClipMediaDelegate) {
    val title = delegate.dramaIdText
    val subtitle = delegate.dramaName
    val genre = delegate.episodeName
    val epsIdText = "${delegate.classInfo.epsId}"
    val key = "${title}_$epsIdText"
    val tags = listOf(if (delegate.classInfo.isEps()) "drama" else "trial").toTypedArray()
}
