/*
 * One speed option; selected and locked are mutable, and equality is by reference.
 */
package app.player.speed2

import java.io.Serializable

class SpeedItem(val name: String, val speedValue: Float) : Serializable {
    var selected: Boolean = false
    var locked: Boolean = false
}
