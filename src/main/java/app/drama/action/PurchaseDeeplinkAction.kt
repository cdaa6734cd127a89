package app.drama.action

import app.navigation.Navigator
import com.welsavo.app.brivetec.ui.purchase.entity.PurchaseOptionalData

class PurchaseDeeplinkAction(
    private val optionalData: PurchaseOptionalData?,
    private val router: Navigator
) : Action {
    /**
     * The entry names are fixed labels marking this purchase screen as opened from a
     * deeplink.
     */
    override fun run() {
        router.showPurchase(
            enterName = "deeplink",
            enterNameV2 = "DEEPLINK",
            purchaseOptionalData = optionalData
        )
    }
}
