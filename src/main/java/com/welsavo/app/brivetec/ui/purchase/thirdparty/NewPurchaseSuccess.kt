/*
 * Publishes a ShowNewPurchaseDialog event, not ShowPurchaseDialog, built from the offer and the
 * response message.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import api.model5.ApiMessage
import api.model5.ApiResponse
import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.newPurchaseSuccess(offer: Offer, response: ApiResponse<ApiMessage>) {
    // A null data, title or message yields an empty string for that dialog field.
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowNewPurchaseDialog(offer, response.data?.title ?: "", response.data?.message ?: "")
}
