package app.billing

/**
 * Each state marks when purchase data is written locally or sent to the server.
 */
sealed class PurchaseState {
    //點開畫面時，暫時先寫在 local
    object SaveToLocal : PurchaseState()

    // 點開畫面時，從 get all 第一次拿到訂閱資料時，移除訂閱，寫資料給 server
    object RemoveSubscription : PurchaseState()

    // 點開畫面時，從 get all 第一次拿到訂閱資料時，追加訂閱，寫資料給 server
    object AddSubscription : PurchaseState()

    // 點開畫面時，從 get all 第一次拿到訂閱資料時，升降級，寫資料給 server
    object ChangeSubscription : PurchaseState()

    // 點開畫面時，從 get all 第一次拿到訂閱資料時，從來沒訂被訂閱過，購買後，寫資料給 server
    object NewPurchase : PurchaseState()

    // 跳出成功彈窗後，寫資料給server
    object AfterSuccessDialog : PurchaseState()

    // 跳出成功彈窗後，升降級成功，device 回傳資料(還沒被 server 刷新之前），寫資料給 server
    object AfterChangeSuccess : PurchaseState()

    // The states of an offer against what the member already owns, as PurchaseStatusChecker
    // decides them.

    // 已於其他平台購買
    object PurchasedOnOtherPlatform : PurchaseState()

    // 舊方案，不允許直接更換方案
    object LegacyPlan : PurchaseState()

    // 與 google 購買方案一樣，且 profile 的訂閱也是此方案
    object SamePlan : PurchaseState()

    // 與 google 購買方案一樣，但 profile 的訂閱不是此方案
    object SubscriptionMismatch : PurchaseState()

    // 升級方案
    object Upgrade : PurchaseState()

    // 降級方案
    object Downgrade : PurchaseState()

    // 沒有任何購買紀錄
    object NoPurchase : PurchaseState()
}
