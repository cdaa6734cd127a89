/*
 * Reports a failed subscription change by publishing a ShowPurchaseError event, carrying the offer
 * and the thrown error, to sceneState.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.changeSubscriptionFailure(offer: Offer, e: Throwable) {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowPurchaseError(offer, e)
}
