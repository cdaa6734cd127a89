/*
 * Turns a successful purchase-completion response into a ShowPurchaseDialog event for the offer,
 * published through sceneState.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import api.model5.ApiMessage
import api.model5.ApiResponse
import app.support.asMutableLiveData
import com.welsavo.app.brivetec.entity.purchase.Offer

internal suspend fun ThirdPartyOffersViewModel.completePurchaseSuccess(offer: Offer, response: ApiResponse<ApiMessage>) {
    // A missing data object, title or message falls back to an empty string.
    sceneState.asMutableLiveData().value = ThirdPartyOffersViewModel.PurchaseEvent.ShowPurchaseDialog(offer, response.data?.title ?: "", response.data?.message ?: "")
}
