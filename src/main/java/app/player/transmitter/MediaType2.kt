/*
 * Media kinds that PlayableTransmitterImpl switches on to choose which Playable to build.
 */
package app.player.transmitter

enum class MediaType2 {
    UNKNOWN,
    UNSUPPORTED_URI,
    HTTP,
    BTS,
    DRAMA
}
