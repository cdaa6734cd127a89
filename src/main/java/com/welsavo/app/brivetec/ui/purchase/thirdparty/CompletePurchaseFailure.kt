/*
 * Reports a failed purchase completion by publishing a ShowPurchaseError event, with the offer and
 * error, to sceneState.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.completePurchaseFailure(offer: Offer, e: Throwable) {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowPurchaseError(offer, e)
}
