/*
 * Turns a successful subscription-change response into a ShowPurchaseDialog event for the offer,
 * published through sceneState.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import api.model5.ApiMessage
import api.model5.ApiResponse
import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.changeSubscriptionSuccess(offer: Offer, response: ApiResponse<ApiMessage>) {
    // A null response.data, or a null title or message, becomes an empty string in the dialog.
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowPurchaseDialog(offer, response.data?.title ?: "", response.data?.message ?: "")
}
