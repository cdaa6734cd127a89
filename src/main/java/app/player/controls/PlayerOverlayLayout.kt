package app.player.controls

/**
 * The layout of the player's overlay controls; its callers read the orientation it is laid out in.
 */
class PlayerOverlayLayout {

    enum class Orientation {
        PORTRAIT,
        LANDSCAPE,
    }
}
