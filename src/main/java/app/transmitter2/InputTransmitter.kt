/*
 * Base for transmitters that turn a given input type into PlayerState2 events.
 */
package app.transmitter2

import app.player.event2.PlayerState2

abstract class InputTransmitter<INPUT : Any>: Transmitter<INPUT, PlayerState2>()
