/*
 * Drives a screen that lists the items of one package and lets the user buy, restore or switch a
 * Google Play subscription for them. fetchData combines package groups, the user profile (an
 * anonymous one when logged out) and Google Play subscriptions, picks the package whose id is
 * packageId, and hands it to setPageData, which fills itemActionMapping with the action each item
 * offers when selected. newPurchase and changeSubscription launch a billing flow and store a
 * PurchaseAction in pendingPurchaseAction; when the billing purchases stream emits, the listener
 * set up in doOnCreate passes it to syncPurchase, which verifies the token with the backend and
 * then triggers fetchData again. doOnCreate must therefore run before any purchase flow, and
 * screen state reaches the view only through LiveData updated with postValue.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.profile.api.ProfileApi
import app.tracking3.CustomEvent
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model5.ApiMessage
import api.model5.ApiResponse
import app.billing3.BillingManager
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.entity.purchase.Offer
import com.welsavo.app.brivetec.entity.purchase.OfferChangeRule
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.router.DispatcherProvider
import app.event2.CampaignSourceEvent2
import app.event2.RevenueEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.support.asMutableLiveData
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.billing2.DealOrderPeriod
import app.billing2.Ownership2
import app.billing2.UserProfile
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.ext.addTo
import purchase2.PurchaseService
import java.util.Date

class ThirdPartyOffersViewModel internal constructor(
  private val router: Navigator,
  private val packageId: Int,
  private val packageName: String,
  private val memberManager: MemberManager,
  private val accountRepo: ProfileApi,
  private val purchaseRepo: PurchaseService,
  private val rxGoogleInAppBilling: BillingManager,
  private val resourceProvider: ResourceProvider,
  coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

  private val TAG = ThirdPartyOffersViewModel::class.java.simpleName // for log

  /**
   * True only while the latest scene passed to changeSceneTo is ShowRefreshing.
   */
  val refreshStatus: LiveData<Boolean> = MutableLiveData()
  val sceneState: LiveData<PurchaseEvent> = MutableLiveData()
  /**
   * Holds the ItemPurchaseState of the item last chosen through selectItem; items missing from
   * itemActionMapping never reach it.
   */
  val selectedItemAction: LiveData<ItemPurchaseState> = MutableLiveData()
  /**
   * Starts as the constructor's packageName and is replaced with the matched package's name once
   * setPageData runs.
   */
  val pageTitle: LiveData<String> = MutableLiveData(packageName)
  private val pageData: LiveData<PackageScreenData> = MutableLiveData()

  /**
   * Latest Google Play purchases, overwritten both by the purchasesSubject listener and by
   * fetchData; syncPurchase looks purchase tokens up only here, so a purchase absent from this
   * list cannot be synced.
   */
  private val updatedSubscriptionPurchases = mutableListOf<Purchase>()
  /**
   * Set by newPurchase and changeSubscription before they launch a billing flow; while it is set,
   * each purchasesSubject emission runs syncPurchase for its offer.
   */
  private var pendingPurchaseAction: PurchaseAction? = null

  /** 項目已開通於 Google Play */
  var purchasedOnGooglePlay: Triple<Item, Offer, Purchase>? = null
  /**
   * Ownership from the user profile whose item belongs to the target package; when several match,
   * the last one in user.ownerships wins.
   */
  var syncedOwnershipThisPackage: Ownership2<*>? = null
  /** 第一個有效期內的項目 */
  var firstAvailableItem: Item? = null
  /**
   * Items whose ownership came from a DealOrderPeriod order on gateway 4; rebuilt on every
   * setPageData call.
   */
  val itemsPurchasedFromGooglePlay = mutableListOf<Item>()
  /**
   * Per-item action computed by setPageData. mutableMapOf keeps insertion order, so iteration
   * follows targetPackage.items, which the first-item fallback in selectDefaultItem depends on.
   */
  val itemActionMapping = mutableMapOf<Item, ItemPurchaseState>()

  /**
   * Must run before newPurchase or changeSubscription, otherwise their billing results never reach
   * syncPurchase; the subscription is kept in disposables.
   */
  fun doOnCreate() {
    // 監聽 Google Play 購買更新
    rxGoogleInAppBilling.purchasesSubject.subscribe { purchases ->
      // 更新已購訂閱紀錄
      updatedSubscriptionPurchases.clear()
      // The list is replaced rather than appended to, so syncPurchase matches only against the
      // most recent emission.
      updatedSubscriptionPurchases.addAll(purchases)

      // 如果有進行中的購買動作，同步購買結果
      pendingPurchaseAction?.let {
        syncPurchase(
          sku = it.targetOffer.productId,
          success = it.successCallback,
          error = it.errorCallback
        )
      }
    }.addTo(disposables)
  }

  /**
   * 查詢資料。查詢方案、用戶個人資料與 Google Play 購買紀錄。
   * 如果用戶未登入，使用匿名的用戶資料。
   */
  fun fetchData() {
    // zipWith emits only after package groups, profile and subscriptions have all succeeded; a
    // failure in any one of them goes straight to the error handler as ShowError.
    purchaseRepo.fetchPackageGroups()
      .zipWith(
          if (!memberManager.isLoggedIn) io.reactivex.rxjava3.core.Single.just(UserProfile.getAnonymous())
          else accountRepo.getUserInfo()
      ) { packageGroups, profile ->
        packageGroups.forEach { group ->
          group.packages?.forEach { pkg ->
            pkg.items?.forEach { }
          }
        }

        /** Pair(用戶資料, 方案群組) */
        Pair(profile, packageGroups)
      }
      .zipWith(rxGoogleInAppBilling.subscriptions) { pair, purchases ->
        updatedSubscriptionPurchases.clear()
        // Refreshing the shared purchase list here lets completePurchase and pending actions find
        // purchases that were loaded by this fetch.
        updatedSubscriptionPurchases.addAll(purchases)
        ScreenData(pair.first, pair.second, purchases)
      }
      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
      .doOnSubscribe {
        // Refreshing is shown on subscribe; disposing the subscription resets the scene to
        // ShowLoading.
        changeSceneTo(PurchaseEvent.ShowRefreshing())
      }
      .doOnDispose {
        // 重置頁面狀態
        changeSceneTo(PurchaseEvent.ShowLoading())
      }
      .subscribe({ data ->
        // 篩選出目標方案
        val targetPackage = data.packageGroups
          .flatMap { it.packages ?: emptyList() }
          .find { packageId == it.id }

        // 沒有找到目標方案
        if (targetPackage == null) {
          // A packageId found in no group shows ShowNotFound and leaves the previous
          // itemActionMapping untouched.
          changeSceneTo(PurchaseEvent.ShowNotFound())
        } else {
          // The mapping is built here, before ShowContent is posted, so it is already filled when
          // the content scene arrives.
          setPageData(
            PackageScreenData(
              userProfile = data.userProfile,
              packageGroups = data.packageGroups,
              purchased = data.purchases,
              targetPackage = targetPackage
            )
          )

          changeSceneTo(
            PurchaseEvent.ShowContent(
              userProfile = data.userProfile,
              packageGroups = data.packageGroups,
              purchases = data.purchases,
              pkg = targetPackage
            )
          )
        }
      }, {
        changeSceneTo(PurchaseEvent.ShowError(it))
      })
      .addTo(disposables)
  }

  private fun setPageData(screen: PackageScreenData) {
    // Only the LiveData posts run in the coroutine; the mapping below is built synchronously on
    // the caller's thread.
    GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
      pageTitle.asMutableLiveData().postValue(screen.targetPackage.name)
      pageData.asMutableLiveData().postValue(screen)
    }

    val user = screen.userProfile
    val purchases = screen.purchases
    val targetPackage = screen.targetPackage

    // Everything is reset first because this runs after every fetch, including the fetch triggered
    // after a purchase completes.
    itemActionMapping.clear()
    itemsPurchasedFromGooglePlay.clear()
    firstAvailableItem = null
    purchasedOnGooglePlay = null
    syncedOwnershipThisPackage = null

    // Keeps the first purchase, in Google Play order, whose first product id equals the productId
    // of any offer in the package; the null check ignores every later match.
    purchases.forEach {
      val productId = it.products.firstOrNull()
      Logger.d(TAG, "Google Play purchase product: $productId, paymentState: ${it.purchaseState}")
      targetPackage.items?.forEach { item ->
        item.offers?.forEach { offer ->
          if (offer.productId == it.products.firstOrNull() && purchasedOnGooglePlay == null) {
            purchasedOnGooglePlay = Triple(item, offer, it)
          }
        }
      }
    }

    val ownershipPackageIds = mutableListOf<Int>()
    var hasRegistedCurrentPackage = false
    var recurringRegistedCurrentPackage = false
    val ownershipProducts = mutableListOf<Item>()
    user.ownerships.forEach {
      val ownershipItem = it.item
      ownershipProducts.add(ownershipItem)

      // 平台 id 4 為 Google Play
      val isRecurringSubscription = it.srcInfo is DealOrderPeriod &&
          (it.srcInfo as DealOrderPeriod).order.paymentGateway.id == 4
      if (isRecurringSubscription) {
        itemsPurchasedFromGooglePlay.add(ownershipItem)
      }

      // An ownership whose item has no pkg cannot match the target package.
      val ownershipPackage = ownershipItem.pkg
      if (ownershipPackage != null) {
        val ownershipPackageId = ownershipPackage.id
        ownershipPackageIds.add(ownershipPackageId)
        // There is no break, so a later ownership of the same package overwrites an earlier one.
        if (targetPackage.id == ownershipPackageId) {
          syncedOwnershipThisPackage = it
        }
        if (targetPackage.id == ownershipPackageId) {
          hasRegistedCurrentPackage = true
          if (!isRecurringSubscription) {
            recurringRegistedCurrentPackage = true
          }
        }
      }
    }

    // One timestamp is used for all items, so every offer is judged against the same instant.
    val now = Date()
    // 根據項目的狀態，設定點選後的執行動作
    targetPackage.items?.forEach { item ->
      // 取得方案中，第一個有效期內的 offer
      var validOffer: Offer? = null
      // An offer counts only when now lies strictly between startedAt and expiredAt. Each item
      // keeps its first such offer, and firstAvailableItem becomes the first item, in package
      // order, that has any.
      item.offers?.forEach { offer ->
        val isAfterStartDate = now.after(offer.startedAt)
        val isBeforeExpireDate = now.before(offer.expiredAt)
        if (isAfterStartDate && isBeforeExpireDate) {
          if (validOffer == null) validOffer = offer

          // 保存第一個有效的項目
          if (firstAvailableItem == null) firstAvailableItem = item
        }
      }

      // The properties are copied into locals so the when branches below can smart-cast them.
      val syncedOwnership = syncedOwnershipThisPackage
      val purchased = purchasedOnGooglePlay
      // Ownership of this package takes priority over raw Google Play purchases. With neither,
      // only items that have a valid offer get a new-purchase state; items without one stay
      // unmapped and cannot be selected.
      when {
        syncedOwnership != null -> {
          val period = syncedOwnership.srcInfo
          // 本方案的購買項目來自 Google Play
          if (period is DealOrderPeriod && period.order.paymentGateway.id == 4) {
            // The item that is actually owned is shown as currently subscribed.
            if (syncedOwnership.item.id == item.id) {
              Logger.d(TAG, "item: ${item.name} action: 訂閱中")
              // 訂閱中項目
              itemActionMapping[item] = ItemPurchaseState.ItemOnlyState(item)
            } else if (purchased != null) {
              val purchaseItem = purchased.first
              val purchaseOffer = purchased.second
              val changeRules = purchaseOffer.changeRules

              if (purchaseItem.id != item.id) {
                var offerChangeRule: OfferChangeRule? = null
                // A switch is allowed only when the purchased offer lists a change rule whose
                // dstOfferId is this item's valid offer id. Example: if the purchased offer has
                // rules for offer ids 7 and 8, an item whose valid offer id is 8 gets
                // PurchaseCompletedState with the rule for 8, and one whose valid offer id is 9
                // gets OfferSelectedState.
                for ((_, rule) in changeRules.orEmpty().withIndex()) {
                  if (validOffer != null && rule.dstOfferId == validOffer!!.id) {
                    offerChangeRule = rule
                    break
                  }
                }
                // 判斷是否可變更方案
                if (offerChangeRule != null) {
                  Logger.d(TAG, "item: ${item.name} action: 更換方案")
                  itemActionMapping[item] = ItemPurchaseState.PurchaseCompletedState(
                    item = item,
                    offer = validOffer!!,
                    changeRule = offerChangeRule,
                    purchase = purchased.third
                  )
                } else {
                  Logger.d(TAG, "item: ${item.name} action: 找不到規則不可更換")
                  itemActionMapping[item] = ItemPurchaseState.OfferSelectedState(item, validOffer!!)
                }
              } else {
                // The item that Google Play reports as purchased is offered for restore, using the
                // purchased item and offer.
                Logger.d(TAG, "item: ${item.name} action: 還原購買")

                // 原本的訂閱方案
                itemActionMapping[item] = ItemPurchaseState.OfferRestoreState(
                  item = purchaseItem,
                  offer = purchaseOffer
                )
              }
            } else {
              // The backend reports a Google Play ownership, but no Google Play purchase matched
              // any offer of this package, so no change rule can be looked up.
              Logger.d(TAG, "item: ${item.name} action: 找不到訂單不可更換")
              itemActionMapping[item] = ItemPurchaseState.OfferSelectedState(item, validOffer!!)
            }
          }
          // 購買項目來自其他平台
          else {
            // The ownership comes from another payment gateway, so only a restore of the item is
            // offered.
            Logger.d(TAG, "item: ${item.name} action: 已於其他平台購買")
            itemActionMapping[item] = ItemPurchaseState.ItemRestoreState(item)
          }
        }
        // 新訂閱購買
        purchased == null -> {
          if (validOffer != null) {
            Logger.d(TAG, "item: ${item.name} action: 新購買")
            itemActionMapping[item] = ItemPurchaseState.OfferChangeState(item, validOffer!!)
          }
        }
        // 已於 Google Play 購買
        else -> {
          val purchaseItem = purchased.first
          val purchaseOffer = purchased.second
          val changeRules = purchaseOffer.changeRules

          var offerChangeRule: OfferChangeRule? = null
          // Same rule lookup as in the ownership branch, done here before the item comparison.
          for ((_, rule) in changeRules.orEmpty().withIndex()) {
            if (validOffer != null && rule.dstOfferId == validOffer!!.id) {
              offerChangeRule = rule
              break
            }
          }

          if (purchaseItem.id != item.id) {
            // 找不到對應變更方案，不可更換
            if (offerChangeRule == null) {
              Logger.d(TAG, "item: ${item.name} action: 不可更換/購買")
              itemActionMapping[item] = ItemPurchaseState.OfferSelectedState(item, validOffer!!)
            } else {
              Logger.d(TAG, "item: ${item.name} action: 更換方案")
              itemActionMapping[item] = ItemPurchaseState.PurchaseCompletedState(
                item = item,
                offer = validOffer!!,
                changeRule = offerChangeRule,
                purchase = purchased.third
              )
            }

            // Skips to the next item, so the restore state below applies only to the purchased
            // item itself.
            return@forEach
          }

          Logger.d(TAG, "item: ${item.name} action: 還原購買")
          itemActionMapping[item] = ItemPurchaseState.OfferRestoreState(
            item = purchaseItem,
            offer = purchaseOffer
          )
        }
      }
    }
  }

  /** 試圖選取一個預設方案。 */
  fun selectDefaultItem(scene: PurchaseEvent.ShowContent) {
    // Preference order is the last item in OfferRestoreState, then the last in ItemOnlyState, then
    // the first mapped item. Example: with the mapping [A to OfferChangeState, B to
    // ItemOnlyState], B is selected. An empty mapping posts nothing.
    var defaultItem: Item? = null
    var restoreItem: Item? = null
    var subscribingItem: Item? = null
    itemActionMapping.forEach { (item, state) ->
      if (defaultItem == null) defaultItem = item
      if (state is ItemPurchaseState.OfferRestoreState) restoreItem = item
      if (state is ItemPurchaseState.ItemOnlyState) subscribingItem = item
    }

    val targetItem = restoreItem ?: subscribingItem ?: defaultItem
    targetItem?.let {
      selectItem(it)
    }
  }

  fun customerServiceClick() {
    // Opens the support page whose address comes from a string resource.
    router.openWebUrl(resourceProvider.getString(R.string.thridparty_service_url))
  }

  /** 將點選項目的動作更新至 selectedItemAction live data */
  fun onItemClick(item: Item) {
    selectItem(item)
  }

  /** 變更 Scene live data 的內容 */
  fun changeSceneTo(scene: PurchaseEvent) {
    Logger.d(TAG, "change to scene: $scene")
    GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
      // Any scene other than ShowRefreshing clears the refresh flag.
      refreshStatus.asMutableLiveData().postValue(scene is PurchaseEvent.ShowRefreshing)
      sceneState.asMutableLiveData().postValue(scene)
    }
  }

  private fun selectItem(item: Item) {
    Logger.d(TAG, "select item: ${item.name}")
    // Unmapped items are ignored, so tapping an item that has no valid offer and no ownership
    // changes nothing.
    itemActionMapping[item]?.let { itemPurchaseState ->
      GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
        selectedItemAction.asMutableLiveData().postValue(itemPurchaseState)
      }
    }
  }

  /** 購買訂閱。 */
  fun newPurchase(activity: Activity, offer: Offer) {
    // 沒有登入，直接跳回登入
    if (!memberManager.isLoggedIn) {
      router.showLandingPortal()
      return
    }

    // Tracked only for logged-in users, because the login check returns first.
    sendPurchaseClickEvent(offer)

    // These callbacks run later, from syncPurchase, after the purchasesSubject listener sees new
    // purchases; both of them refetch so that the mapping reflects the backend.
    pendingPurchaseAction = PurchaseAction(
      offer,
      successCallback = { response ->
        sendPurchaseSuccessEvent(offer)
        fetchData()

        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.PurchaseCompleted())
        }
      },
      errorCallback = { throwable ->
        // 再次同步最新資訊
        fetchData()
        // 在 crashlytics 上記錄錯誤紀錄
        FirebaseCrashlytics.getInstance().recordException(throwable)

        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowSyncError(offer, throwable))
        }
      }
    )

    // Errors reported by the billing flow are posted as ShowPurchaseError, separate from backend
    // sync failures, which arrive as ShowSyncError through pendingPurchaseAction.
    rxGoogleInAppBilling.launchPurchaseFlow(
      activity,
      offer.productDetails!!,
      error = { throwable ->
        // 在 crashlytics 上記錄錯誤紀錄
        FirebaseCrashlytics.getInstance().recordException(throwable)

        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowPurchaseError(offer, throwable))
        }
      }
    )
  }

  /**
   * Sends a tracker event and a campaign-source event for a purchase tap, using fixed labels plus
   * the offer's product id.
   */
  fun sendPurchaseClickEvent(offer: Offer) {
    App.tracker.event(CustomEvent::class.java)
      .edit { appData ->
        appData.setEventThree("月訂方案")
          .setEventEight("Purchase_Page")
          .setEventOne(offer.productDetails?.productId)
          .setEventTen("Click")
          .setApi("user_preference")
        appData
      }
      .send(4)

    MobileEventReceiver.getInstance().post(
      CampaignSourceEvent2(
        source = "content_info_page_eps",
        campaign = "月訂方案"
      )
    )
  }

  fun sendPurchaseSuccessEvent(offer: Offer) {
    App.tracker.event(CustomEvent::class.java)
      .edit { appData ->
        appData.setEventThree("月訂方案")
          .setEventFour(offer.paymentGateway?.name)
          .setEventOne(offer.productDetails?.productId)
          .setEventTen("Click")
          .setApi("user_preference")
        appData
      }
      .send(4)

    // One-time products read the currency of the one-time offer; all other products read the first
    // pricing phase of the first subscription offer. A missing value at any step gives null, and
    // the revenue event then receives an empty string.
    val currency = offer.productDetails?.let {
      if (it.productType == "inapp") {
        it.oneTimePurchaseOfferDetails?.priceCurrencyCode
      } else {
        it.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
      }
    }
    MobileEventReceiver.getInstance().post(RevenueEvent(
      source = "content_info_page_eps",
      campaign = "月訂方案",
      currency = currency ?: ""
    ))
  }

  /** 將已於 Google Play 完成的購買同步到後端。 */
  fun completePurchase(offer: Offer) {
    // 沒有登入，直接跳回登入
    if (!memberManager.isLoggedIn) {
      router.showLandingPortal()
      return
    }

    // Reads the current Google Play subscriptions once and looks for the one whose first product
    // id equals the offer's; with no match nothing more is posted and the refresh scene stays.
    // syncPurchase searches updatedSubscriptionPurchases, not this result, so the purchase must
    // also be present there.
    rxGoogleInAppBilling.subscriptions
      .doOnSubscribe {
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          changeSceneTo(PurchaseEvent.ShowRefreshing())
        }
      }
      .subscribe({ purchases ->
        val purchase = purchases.find { it.products.firstOrNull() == offer.productId }
        if (purchase != null) {
          syncPurchase(
            sku = offer.productId,
            success = { response ->
              // 再次同步最新資訊
              fetchData()

              GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
                sceneState.asMutableLiveData().postValue(PurchaseEvent.PurchaseCompleted())
              }
            },
            error = { e ->
              GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
                sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowSyncError(offer, e))
              }
            }
          )
        }
      }, { throwable ->
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowPurchaseError(offer, throwable))
        }
      })
      .addTo(disposables)
  }

  /** 更換訂閱方案。 */
  fun changeSubscription(
    activity: Activity,
    offer: Offer,
    changeRule: OfferChangeRule,
    purchased: Purchase,
  ) {
    // 沒有登入，直接跳回登入
    if (!memberManager.isLoggedIn) {
      router.showLandingPortal()
      return
    }

    // Same pending-action pattern as newPurchase, but without tracking events or Crashlytics
    // logging when the sync fails.
    pendingPurchaseAction = PurchaseAction(
      offer,
      successCallback = { response ->
        // 再次同步最新資訊
        fetchData()

        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.PurchaseCompleted())
        }
      },
      errorCallback = { throwable ->
        // 再次同步最新資訊
        fetchData()

        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
          sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowSyncError(offer, throwable))
        }
      }
    )

    // The rule's mode is converted into a Google Play proration mode, and the existing purchase is
    // passed in together with the new product.
    rxGoogleInAppBilling.launchProrationFlow(
      activity,
      offer.productDetails!!,
      purchased,
      OfferChangeRule.getProrationMode(changeRule.mode),
      error = { throwable ->
        // 在 crashlytics 上記錄錯誤紀錄
        FirebaseCrashlytics.getInstance().recordException(throwable)
        sceneState.asMutableLiveData().postValue(PurchaseEvent.ShowPurchaseError(offer, throwable))
      }
    )
  }

  /**
   * 同步購買結果到後端。
   *
   * @param sku 購買中的 SKU / product id，用於 Google Play 結果查詢
   * @param success 同步成功
   * @param error 同步失敗
   */
  private fun syncPurchase(
    sku: String,
    success: (ApiResponse<ApiMessage>) -> Unit = { },
    error: (Throwable) -> Unit = { }
  ) {
    // Matching uses the first product id only, so a purchase holding several products is found
    // only through its first one.
    val purchase = updatedSubscriptionPurchases.find { it.products.firstOrNull() == sku }
    Logger.d(TAG, "preparing sync sku: $sku, found match purchase is: ${purchase?.products?.firstOrNull()}")
    if (purchase != null) {
      // Verification receives the app's package name, the product, the purchase token and this
      // screen's packageId as a string; the result is passed to the caller's success or error
      // callback.
      purchaseRepo
        .verifyPurchase(
            packageName = "com.welsavo.app.brivetec",
            productId = purchase.products.first(),
            token = purchase.purchaseToken,
            packageId = "$packageId",
        )
        .doOnSubscribe {
          GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            changeSceneTo(PurchaseEvent.ShowRefreshing())
          }
        }
        .subscribe({
          success(it)
        }, {
          error(it)
        })
        .addTo(disposables)
    } else {
      // With no matching purchase, the call fails at once without any network request; for a
      // pending action this means the error callback still runs and refetches.
      error(Exception("Cannot find existing purchase for this sku"))
    }
  }

  /**
   * ScreenData narrowed to the package that this screen shows.
   */
  class PackageScreenData(
    userProfile: UserProfile,
    packageGroups: List<PackageGroup>,
    purchased: List<Purchase>,
    val targetPackage: Package
  ) : ScreenData(userProfile, packageGroups, purchased)

  /**
   * Combined result of package groups, profile and subscriptions produced in fetchData.
   */
  open class ScreenData(
    val userProfile: UserProfile,
    val packageGroups: List<PackageGroup>,
    val purchases: List<Purchase>
  )

  /**
   * Scene states posted to sceneState; ShowRefreshing also sets refreshStatus to true.
   */
  sealed class PurchaseEvent {
    class ShowLoading : PurchaseEvent()
    class ShowError(private val error: Throwable) : PurchaseEvent()
    class ShowRefreshing : PurchaseEvent()
    class ShowNotFound : PurchaseEvent()
    class PurchaseCompleted : PurchaseEvent()

    class ShowSyncError(
      val offer: Offer,
      private val throwable: Throwable
    ) : PurchaseEvent()

    class ShowPurchaseError(
      private val offer: Offer,
      private val throwable: Throwable
    ) : PurchaseEvent()

    class ShowNewPurchaseDialog(
      private val offer: Offer,
      val title: String,
      val message: String
    ) : PurchaseEvent()

    class ShowPurchaseDialog(
      val offer: Offer,
      private val title: String,
      private val message: String
    ) : PurchaseEvent()

    class ShowContent(
      val userProfile: UserProfile,
      private val packageGroups: List<PackageGroup>,
      val purchases: List<Purchase>,
      val pkg: Package
    ) : PurchaseEvent()
  }

  /**
   * The purchase or subscription change in progress: the offer whose productId syncPurchase looks
   * up, plus the callbacks for the backend verification result.
   */
  class PurchaseAction(
    val targetOffer: Offer,
    val successCallback: (ApiResponse<ApiMessage>) -> Unit,
    val errorCallback: (Throwable) -> Unit
  )

}
