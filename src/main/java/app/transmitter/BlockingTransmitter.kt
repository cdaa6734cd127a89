package app.transmitter

import android.os.Bundle
import app.event.EventTransmitter
import retrofit2.Response as PinResult
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single

class BlockingTransmitter<Data>(
    private val transmitter: EventTransmitter<Data, Single<PinResult<ResponseBody>>>,
    inputClazz: Class<Data>
) : EventTransmitter<Data, PinResult<ResponseBody>>(
    inputClazz,
    PinResult::class.java as Class<PinResult<ResponseBody>>
) {
    override fun transmit(extras: Bundle?, data: Data): PinResult<ResponseBody> {
        // Blocks the calling thread until the Single finishes; an error from the Single is thrown
        // to the caller.
        return try {
            transmitter.transmit(extras, data).blockingGet()
        } catch (e: RuntimeException) {
            // blockingGet wraps a checked error (an IOException) in a RuntimeException; the
            // caller gets the Single's own error.
            throw e.cause?.takeIf { it is Exception && it !is RuntimeException } ?: e
        }
    }
}
