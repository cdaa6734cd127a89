/*
 * Publishes a ShowPurchaseError event to sceneState with the offer and error, the same event
 * completePurchaseFailure emits.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.completePurchaseErrorReport(offer: Offer, e: Throwable) {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowPurchaseError(offer, e)
}
