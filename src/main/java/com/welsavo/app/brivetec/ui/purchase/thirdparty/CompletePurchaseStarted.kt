/*
 * Publishes a newly built PurchaseCompleted event to sceneState, taking no offer or response.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.support.asMutableLiveData

internal suspend fun ThirdPartyOffersViewModel.completePurchaseStarted() {
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.PurchaseCompleted()
}
