/*
 * Defines the products a purchase can be launched for: either one product backed by Play Billing
 * ProductDetails, or a fixed catalog of subscription product IDs. PurchaseController scans skuList
 * to find which of these the member already owns before starting a subscription change.
 */
package app.billing

import com.android.billingclient.api.ProductDetails

/**
 * Each subtype selects a different launch path in PurchaseController: Product goes to
 * launchPurchase, and SkuCatalog goes to launchLinePurchase.
 */
sealed class LinePurchaseProduct {
    // 購買
    data class Product(val productDetails: ProductDetails) : LinePurchaseProduct()

    // 訂閱方案
    object SkuCatalog : LinePurchaseProduct() {

        /**
         * 礎有資料
         */
        val skuList = arrayOf(
            "limit.app_remove_ads_monthly",

            "app_remove_ads_monthly",
            "app_remove_ads_monthly_with_2_ec_coupons",
            "20180328_svod_1_month", // 1_month
            "20180328_svod_3_months",//3_month
            "20180328_svod_1_year", // 1_year

            "20210115_svod_1_year",
        )

        /**
         * This holds the same seven IDs as skuList, followed by three more test subscription IDs.
         */
        val extendedSkuList = arrayOf(
            "limit.app_remove_ads_monthly",

            "app_remove_ads_monthly",
            "app_remove_ads_monthly_with_2_ec_coupons",
            "20180328_svod_1_month", // 1_month
            "20180328_svod_3_months",//3_month
            "20180328_svod_1_year", // 1_year
            "20210115_svod_1_year",

            "20230310_svod_test_1_month_freetrail",
            "20180516_svod_test_1_month",
            "20230310_svod_test_3_months",
        )

        // 舊訂閱商品 ID 對應到新的 ID
        val subscriptionMap = mapOf(
            "20180328_svod_1_year" to listOf(
                "20210115_svod_1_year"
            )
        )
    }
}
