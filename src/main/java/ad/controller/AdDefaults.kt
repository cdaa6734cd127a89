package ad.controller

import app.ads2.BreakpointTime

/**
 * What the player falls back to when the break points of an episode can't be fetched. The tree
 * names no default break times or ad tags, so the fallback holds none: the episode plays on without
 * ad breaks.
 */
object AdDefaults {

    fun defaultBreakpoints(durationMs: Long): List<BreakpointTime> = emptyList()

    fun defaultTags(): List<String> = emptyList()
}
