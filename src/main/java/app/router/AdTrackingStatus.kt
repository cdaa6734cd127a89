package app.router

/**
 * The device's connection as the players and the lobby read it before they report or download:
 * [isAdIdValid] is true while a network is connected, [isAdTrackingLimited] while that network is
 * Wi-Fi.
 */
interface AdTrackingStatus {
    fun isAdIdValid(): Boolean

    fun isAdTrackingLimited(): Boolean
}
