/*
 * Reports a failed new purchase as a ShowSyncError event with the offer and error on sceneState.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.newPurchaseFailure(offer: Offer, e: Throwable) {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowSyncError(offer, e)
}
