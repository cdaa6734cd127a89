/*
 * After a 200 ms suspension, locks the given track, selects its index 0 and passes it to the
 * player's audio track selection.
 */
package com.welsavo.app.brivetec.player

import kotlinx.coroutines.delay
import app.player2.LockedTrackSelection
import app.player2.PlayerWrapper

internal suspend fun SubtitleLanguageDelayCoroutine(track: LockedTrackSelection, player: PlayerWrapper) {
    delay(200)
    track.lock()
    track.select(0)
    player.selectAudioTrack(track)
}
