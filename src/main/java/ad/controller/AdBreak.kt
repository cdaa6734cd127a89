/*
 * Sealed ad break kinds with a position and display name; None uses position -1.
 */
package ad.controller

sealed class AdBreak(val position: Int, val name: String) {

    class PreRoll(position: Int) : AdBreak(position, "pre-roll")

    class MidRoll(position: Int) : AdBreak(position, "mid-roll")

    object None : AdBreak(-1, "None")

    override fun toString(): String {
        return "[position: $position, name: $name]"
    }

}
