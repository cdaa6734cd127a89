/*
 * Sends composed data onward; the mediator uses inputClazz to decide which composer outputs it
 * accepts.
 */
package app.event

import android.os.Bundle

abstract class EventTransmitter<Data, Result>(
    val inputClazz: Class<Data>,
    private val outputClazz: Class<Result>
) {
    abstract fun transmit(extras: Bundle?, data: Data): Result
}
