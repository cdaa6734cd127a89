package com.welsavo.iab.google

import com.android.billingclient.api.BillingResult

/**
 * A billing client call that did not end OK, with the client's result.
 */
class BillingClientException(val billingResult: BillingResult) :
    Exception("Billing response ${billingResult.responseCode}: ${billingResult.debugMessage}") {

    constructor(responseCode: Int, debugMessage: String) : this(
        BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build()
    )
}
