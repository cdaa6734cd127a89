/*
 * Mutable holder of a playable with favorite and recommendation flags.
 */
package app.clips

import media.Playable

data class ShortState(var playable: Playable, var isFavorite: Boolean, var isFromRecommend: Boolean)
