/*
 * Allowed-value lists for BillingManager's argument checks: a product type must be SUBS or INAPP,
 * and a replacement mode must be one of six listed constants.
 */
package app.billing3

import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode

internal object BillingValidators {

    val validator = Validator()

    internal class Validator internal constructor() {

        fun isValidSkuType(skuType: String): Boolean =
            skuType in arrayOf(ProductType.SUBS, ProductType.INAPP)

        fun isValidProrationMode(prorationMode: Int): Boolean =
            prorationMode in prorationModes
    }

    /**
     * Declared after validator but read only when isValidProrationMode runs, which is after the
     * object has finished initializing. UNKNOWN_REPLACEMENT_MODE is included so fresh purchases
     * pass validation.
     */
    private val prorationModes = arrayOf(
        ReplacementMode.UNKNOWN_REPLACEMENT_MODE,
        ReplacementMode.WITHOUT_PRORATION,
        ReplacementMode.WITH_TIME_PRORATION,
        ReplacementMode.CHARGE_FULL_PRICE,
        ReplacementMode.DEFERRED,
        ReplacementMode.CHARGE_PRORATED_PRICE
    )
}
