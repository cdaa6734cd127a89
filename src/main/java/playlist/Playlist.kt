package playlist

import media.Playable

/**
 * A named, ordered list of playables.
 */
class Playlist<P : Playable>(val name: String, val mediaList: List<P>) {
    companion object {
        @JvmField
        val DEFAULT: Playlist<Playable> = Playlist("", emptyList())
    }
}
