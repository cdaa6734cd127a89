/*
 * States of a purchase flow; only PurchaseSuccessful carries data, a title and message, while the
 * data objects get readable toString output.
 */
package purchase.state2

sealed class PurchaseState {
    data object Idle : PurchaseState()
    data object LoadingData : PurchaseState()
    data object Error : PurchaseState()
    data object Purchased : PurchaseState()
    data object NoSuchPackage : PurchaseState()
    data object PurchaseFailed : PurchaseState()
    data class PurchaseSuccessful(val title: String, val message: String) : PurchaseState()
}
