/*
 * Completes one pending connection attempt: a setup result of OK emits the client to the waiting
 * Single, any other code fails it with BillingClientException, and a disconnect fails it with
 * SERVICE_DISCONNECTED. Both callbacks skip emitters whose subscriber has already disposed.
 */
package app.billing3

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.welsavo.iab.google.BillingClientException
import io.reactivex.rxjava3.core.SingleEmitter

internal class BillingStateListener(
    private val billingClient: BillingClient,
    private val clientEmitter: SingleEmitter<BillingClient>,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (clientEmitter.isDisposed) return

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            clientEmitter.onSuccess(billingClient)
        } else {
            clientEmitter.onError(BillingClientException(billingResult))
        }
    }

    /**
     * A disconnect is reported as a failure of this attempt's emitter.
     */
    override fun onBillingServiceDisconnected() {
        if (clientEmitter.isDisposed) return

        clientEmitter.onError(BillingClientException(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service was disconnect"))
    }
}
