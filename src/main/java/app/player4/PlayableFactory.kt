/*
 * Builds a Playable from metadata and an optional origin strategy.
 */
package app.player4

import com.welsavo.player.tv.controller.media.PlayableMetadata
import media.Playable
import origin.OriginStrategy

interface PlayableFactory {
    fun create(metadata: PlayableMetadata, originStrategy: OriginStrategy?): Playable
}
