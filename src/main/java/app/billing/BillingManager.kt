/*
 * Wraps BillingManager2, which gets this manager as its PurchaseListener. Each launch or query
 * first records the flow in state and then hands the request to the billing client. The listener
 * overrides rebuild purchaseStatus from the reported purchases and pass it, with a flow, to
 * whichever callback is set. The error and refresh paths reset state to NoneState after calling
 * back. A callback left null, or cleared with null through its setter, makes that report a no-op.
 */
package app.billing

import io.reactivex.rxjava3.functions.Consumer
import android.app.Activity
import android.content.Context
import app.logging.Logger
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult

class BillingManager(
  context: Context
): BillingManager2.PurchaseListener {
  private val tag = BillingManager::class.java.simpleName
  /**
   * Holds one pending flow. A second launch or query before the first reports replaces it, and
   * that report then carries the newer flow.
   */
  private var state: PurchaseFlowState = PurchaseFlowState.NoneState
  private var billingClient: BillingManager2 = BillingManager2(context, this)
  private var purchaseStatus: PurchaseStatus = PurchaseStatus()

  private var purchasesUpdatedCallback: ((PurchaseStatus, PurchaseFlowState)->Unit)? = null
  private var purchasesRefreshedCallback: ((PurchaseStatus, PurchaseFlowState)->Unit)? = null
  private var errorCallback: ((Int, PurchaseFlowState)->Unit)? = null

  // The flow that started the pending billing call; passed to callbacks and reset afterwards.
  sealed class PurchaseFlowState(val name: String) {
    data object NoneState : PurchaseFlowState("None")
    data object PurchaseSubscriptionState : PurchaseFlowState("PurchaseSubscription")
    data object ChangeSubscriptionState : PurchaseFlowState("ChangeSubscription")
    data object PurchaseProductState : PurchaseFlowState("PurchaseProduct")
    data object QueryManuallyState : PurchaseFlowState("QueryManually")
    data object QueryAutoState : PurchaseFlowState("QueryAuto")
  }

  override fun onPurchaseResult(
    purchaseToken: String?,
    responseCode: Int,
    purchases: MutableList<Purchase>
  ) {
    // Nothing is reported without a token. The callback always gets PurchaseProductState, whatever
    // state holds, and state is left unchanged here.
    if (purchaseToken != null) {
      purchaseStatus = PurchaseStatus(purchases.toMutableList())
      purchasesUpdatedCallback?.invoke(purchaseStatus, PurchaseFlowState.PurchaseProductState)
    }
  }

  override fun onPurchaseError(responseCode: Int) {
    Logger.d(tag, " billing purchases occur error : $responseCode")
    // The callback sees the flow that failed before it is cleared. If the reset came first, the
    // callback would always get NoneState.
    errorCallback?.invoke(responseCode, state)
    state = PurchaseFlowState.NoneState
  }

  override fun onPurchasesUpdated2(purchases: MutableList<Purchase>) {
    Logger.d(tag, " billing purchases 更新 : $purchases")
    // toMutableList makes a new list, so later changes to the caller's list do not reach
    // purchaseStatus.
    purchaseStatus = PurchaseStatus(purchases.toMutableList())
    purchasesRefreshedCallback?.invoke(purchaseStatus, state)
    state = PurchaseFlowState.NoneState
  }

  fun launchProductPurchase(activity: Activity, productDetails: ProductDetails) {
    state = PurchaseFlowState.PurchaseProductState
    val billingFlowParams = BillingFlowParams
        .newBuilder()
        .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams
          .newBuilder()
          .setProductDetails(productDetails)
          .build()))
        .build()

    billingClient.launchBillingFlow(activity, billingFlowParams)
  }

  fun launchSubscriptionChange(activity: Activity, purchaseDetail: PurchaseChangeRequest){
    // With no old purchase the request is a first subscription; otherwise it changes from the old
    // purchase.
    state = if(purchaseDetail.oldPurchase == null){
      PurchaseFlowState.PurchaseSubscriptionState
    }else{
      PurchaseFlowState.ChangeSubscriptionState
    }

    billingClient.initiatePurchase(
      activity,
      purchaseDetail.targetPurchase.productDetails,
      purchaseDetail.oldPurchase
    )
  }

  fun queryPurchases(){
    state = PurchaseFlowState.QueryManuallyState
    billingClient.queryOwnedPurchases()
  }

  fun consumePurchase(purchaseToken: String, success: Consumer<BillingResult>, error: Consumer<Throwable>){
    billingClient.querySkuDetails(purchaseToken, success, error)
  }

  fun acknowledgePurchase(purchaseToken: String){
    billingClient.consumePurchase(purchaseToken)
  }

  fun setPurchasesCallback(callback: ((PurchaseStatus, PurchaseFlowState) ->Unit)?){
    this.purchasesUpdatedCallback = callback
  }

  fun setErrorCallback(callback: ((Int, PurchaseFlowState) ->Unit)?){
    this.errorCallback = callback
  }

  fun setRefreshCallback(callback: ((PurchaseStatus, PurchaseFlowState) ->Unit)?){
    this.purchasesRefreshedCallback = callback
  }
}
