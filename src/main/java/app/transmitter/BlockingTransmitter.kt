package app.transmitter

import android.os.Bundle
import app.event.EventTransmitter
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single

class BlockingTransmitter<Data>(
    private val transmitter: EventTransmitter<Data, Single<Response<ResponseBody>>>,
    inputClazz: Class<Data>
) : EventTransmitter<Data, Response<ResponseBody>>(
    inputClazz,
    Response::class.java as Class<Response<ResponseBody>>
) {
    override fun transmit(extras: Bundle?, data: Data): Response<ResponseBody> {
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
