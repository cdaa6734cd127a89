/*
 * Classifies a target offer against what the user already has and returns a PurchaseState. It
 * matches Google Play purchases to the offer list and reads the profile's subscription product id.
 * It then checks, in a fixed order: any ownership, purchase outside Google Play, a listed old
 * plan, the same product, and finally upgrade or downgrade by price and days. The only state kept
 * is the log tag.
 */
package app.billing

import app.logging.Logger
import app.support.isNotBlankText
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.ui.purchase.LegacyOfferMatcher

class PurchaseStatusChecker{

  companion object{
    private val tag = "ProductPurchaseStatusCheck"

    // Compares the target offer with what the user already owns on Google Play and in the profile.
    fun checkStatus(
      target: LegacyOffer,
      profile: User?,
      purchases: List<Purchase>,
      products: List<LegacyOffer>,
    ): PurchaseState {
      Logger.d(tag, " === 根據 google 拉回的購買資料與產品列表檢查目標產品的狀態 === ")
      Logger.d(tag, " 要檢查的產品 : ${target.productId}")
      Logger.d(tag, " google 拉回的購買資料 : $purchases")
      Logger.d(tag, " 產品列表 : $products")

      val couldUpgradeOffer = LegacyOfferMatcher.findMatchingOffer(purchases, products)

      Logger.d(tag, " 於 google 購買的方案是否有出現在產品列表中 : $couldUpgradeOffer")

      // A missing profile or subscription falls back to an empty id.
      val subscriptionProductId = profile?.getSubscription()?.appProductId ?: ""
      Logger.d(tag, " 拿取 profile 裡的 subscription 裡的 productId : $subscriptionProductId")

      // A VIP profile counts as owning a plan even when no Google Play purchase matches the offer
      // list.
      val status = if (profile?.isVip() == true || couldUpgradeOffer != null) {
        Logger.d(tag, " 有在任意平台上購買過 ")

        // A VIP user with no matched offer has a plan that did not come from these Google Play
        // purchases.
        if (couldUpgradeOffer == null) {
          Logger.d(tag, " 已於其他平台購買 ")
          PurchaseState.PurchasedOnOtherPlatform

        } else if (LinePurchaseProduct.SkuCatalog.extendedSkuList.contains(couldUpgradeOffer.productId)) {
          // A matched offer listed in extendedSkuList stops the check here, before it is compared
          // with the target.
          Logger.d(tag, " 舊方案，不允許直接更換方案 ")
          PurchaseState.LegacyPlan

        } else if (target.productId == couldUpgradeOffer.productId) {
          // Matching the Google offer is not enough. The profile's subscription must name the same
          // product, and that id must pass isNotBlankText; otherwise the result is
          // SubscriptionMismatch.
          if (target.productId == subscriptionProductId && subscriptionProductId.isNotBlankText()) {
            Logger.d(tag, " 此產品與 google 購買方案一樣 ")
            PurchaseState.SamePlan

          } else {
            Logger.d(tag, " 此產品與 google 購買方案不一樣 ")
            PurchaseState.SubscriptionMismatch
          }

        } else if (target.originalPriceDecimal > couldUpgradeOffer.originalPriceDecimal
          || target.days > couldUpgradeOffer.days) {
          // Either a higher original price or more days makes this an upgrade. For example, a
          // target at 300 for 30 days against an owned 150 for 30 days is an upgrade, while equal
          // price and days fall through to Downgrade.
          Logger.d(tag, " 此產品非目前購買方案，是升級方案 ")
          PurchaseState.Upgrade
        } else {
          Logger.d(tag, " 此產品非目前購買方案，是降級方案 ")
          PurchaseState.Downgrade
        }
      } else {
        Logger.d(tag, " 沒有任何購買紀錄 ")
        PurchaseState.NoPurchase
      }

      return status
    }

  }


}
