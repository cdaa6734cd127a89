/*
 * Sends each item on its own, as a one-element list, through the wrapped transmitter and returns
 * at once. The Single is resubscribed up to three more times on error, and the subscription is
 * never kept or disposed.
 */
package app.transmitter

import android.annotation.SuppressLint
import android.os.Bundle
import app.event.EventTransmitter
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single

open class SilentTransmitter<Data>(
    private val transmitter: EventTransmitter<List<Data>, Single<Response<ResponseBody>>>,
    inputClazz: Class<Data>
) : EventTransmitter<Data, Unit>(
    inputClazz,
    Unit::class.java
) {

    override fun transmit(bundle: Bundle?, data: Data) {
        send(bundle, data)
    }

    @SuppressLint("CheckResult")
    open fun send(extras: Bundle?, data: Data) {
        transmitter.transmit(extras, listOf(data))
            .retry(3)
            .subscribe(
                {},
                {
                    // An error that survives all retries ends here, and the caller never sees it.
                    it.printStackTrace()
                }
            )
    }

}
