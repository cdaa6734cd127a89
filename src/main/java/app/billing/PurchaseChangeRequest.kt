/*
 * Builds a checked subscription change request. The builder holds the target offer and an optional
 * purchase being replaced. The constructor is private, so build is the only way to create a
 * request, and it checks both values first.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer

class PurchaseChangeRequest private constructor(
  val targetPurchase: LegacyOffer,
  val oldPurchase: Purchase?
  ){

  class Builder {
    /**
     * Because this is lateinit, calling getTargetPurchase or build before setTargetPurchase throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetPurchase: LegacyOffer
    private var oldPurchase: Purchase? = null

    fun setTargetPurchase(targetPurchase: LegacyOffer): Builder {
      this.targetPurchase = targetPurchase
      return this
    }

    fun getTargetPurchase(): LegacyOffer {
      return targetPurchase
    }

    fun setOldPurchase(oldPurchase: Purchase?): Builder {
      this.oldPurchase = oldPurchase
      return this
    }

    fun build(): PurchaseChangeRequest {
      val purchase = targetPurchase ?: throw IllegalArgumentException("purchaseSku must not be null.")
      val targetPurchaseProductDetail = purchase.productDetails ?: throw IllegalArgumentException("Cannot purchase without ProductDetails.")

      val targetPurchaseProductId = purchase.productId
      // Only the old purchase's first product is compared, and with no old purchase this is null.
      val oldPurchaseProductId = oldPurchase?.products?.firstOrNull()

      // For example, a target "gold" with an old purchase whose first product is "gold" throws,
      // because changing to the same plan is refused.
      if (targetPurchaseProductId == oldPurchaseProductId){
        throw IllegalArgumentException("targetPurchase 不能跟 oldPurchase 一樣!!! ")
      }

      return PurchaseChangeRequest(
        purchase,
        oldPurchase
      )
    }
  }
}
