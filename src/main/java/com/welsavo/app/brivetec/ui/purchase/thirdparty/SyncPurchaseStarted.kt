/*
 * Publishes the same PurchaseCompleted event as completePurchaseStarted, so observers can't tell
 * the two apart.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData

internal suspend fun ThirdPartyOffersViewModel.syncPurchaseStarted() {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.PurchaseCompleted()
}
