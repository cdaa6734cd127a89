/*
 * Publishes a ShowSyncError event, not the ShowPurchaseError used on the complete-purchase paths,
 * with the offer and error.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.newPurchaseErrorReport(offer: Offer, e: Throwable) {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowSyncError(offer, e)
}
