/*
 * Holds the state of a home screen whose tabs are a profile tab followed by one feed tab per
 * channel, and turns user actions into analytics events and navigation. Channels come from a cache
 * and from a remote call that also loads label config and fills banner placements; both paths end
 * in processReceivedChannels, which rebuilds the tab list. Every LiveData write goes through a
 * handle method that launches on the main dispatcher. A channel page asked for before its tab
 * exists is kept in pendingChannelId and applied the next time the tabs are published.
 */
package com.welsavo.app.brivetec.ui.home

import app.tracking2.AnalyticsEvents
import app.analytics.event.FeedScreenViewEvent
import app.analytics.event.ScreenViewEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.recommendation.RecommendationV2
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import app.event2.FeedChannelEvent
import event.HomeTabViewEvent
import app.event2.PlacementContentEvent
import app.event2.PlacementImpressionEvent2
import app.event2.SwipeFeedPlacementEvent
import app.ext.addTo
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.launch
import app.labelconfig.LabelConfigSource
import app.logging.Logger
import app.brivetec.player.DramaLabelManager
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.channel2.ChannelRepository
import app.route.Route
import identity.IdentifierGenerator
import app.callevex.QuavoNiaService
import state2.HomeTab
import state2.HomeTab.TabType
import state2.LoadState
import state2.PlayerState2
import state2.SeekState
import app.support.isNotBlankText
import app.event.EventTracker
import useragent.UserAgentProbe
import java.util.concurrent.TimeUnit

class HomeViewModel(
  private val amplitudeTracker: AnalyticsEvents,
  private val channelRepo: ChannelRepository,
  private val quavoNiaRepo: QuavoNiaService,
  private val resourceProvider: ResourceProvider,
  private val memberManager: MemberManager,
  private val router: Navigator,
  private val eventPoster: EventTracker,
  private val errorTransformer: ErrorInfoMapper,
  private val labelConfigRepository: LabelConfigSource,
  coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {

  private val TAG = HomeViewModel::class.java.simpleName

  /**
   * Holds the most recent scroll event until the next scroll arrives, so each call to
   * placementScroll posts the event from the call before it.
   */
  private var feedPlacementGeneralRowScrollEvent: SwipeFeedPlacementEvent? = null

  private val internalHomeTabs = MutableLiveData<List<HomeTab<*>>>()
  private val internalSceneState = MutableLiveData<SeekState>()
  private val internalLoadState = MutableLiveData<LoadState>()
  private val internalCurrentPage = MutableLiveData<Int>()
  private val internalAdState = MutableLiveData<PlayerState2>()
  private val internalScreenVisible = MutableLiveData<Boolean>(true)

  /**
   * Channel whose tab was not yet present when setChannelPage ran; handleHomeTabsChange retries it
   * and clears it once the tab is found.
   */
  private var pendingChannelId: Int? = null
  /**
   * Stays false until the first user emission, so that first emission does not trigger a remote
   * reload.
   */
  private var userLoaded: Boolean = false

  val homeTabs: LiveData<List<HomeTab<*>>> = internalHomeTabs
  val sceneState: LiveData<SeekState> = internalSceneState
  val loadState: LiveData<LoadState> = internalLoadState
  val currentPage: LiveData<Int> = internalCurrentPage
  val adState: LiveData<PlayerState2> = internalAdState
  val screenVisible: LiveData<Boolean> = internalScreenVisible
  /**
   * Maps a tab name to its generated screen id; an existing entry is never replaced, so a tab
   * keeps the same id across reloads.
   */
  private var screenTable = mutableMapOf<String, String>()

  init {
    val tabs = ArrayList<HomeTab<*>>()

    val tab =
      HomeTab(
        resourceProvider.getString(R.string.tab_home_menu_profile),
        TabType.Profile,
        Any()
      )

    tabs.add(tab)

    tabs.add(
      HomeTab(
        resourceProvider.getString(R.string.tab_home_menu_search),
        TabType.Search,
        Any()
      )
    )

    // Until channels arrive, only the profile and search tabs exist.
    internalHomeTabs.value  = tabs

    internalSceneState.value = SeekState.Stopped
    internalLoadState.value = LoadState.Idle
    internalCurrentPage.value = 0
    internalAdState.value  = PlayerState2.Idle

    //建立初始化table
    val firstTab = mutableMapOf<String,String>()
    // Seeds the table with the profile tab's id, so processReceivedChannels finds it non-blank and
    // keeps it.
    homeTabs.value?.firstOrNull { it.type == TabType.Profile }?.apply {
      firstTab.put(name,IdentifierGenerator.generate())
    }
    screenTable.also {
      //把第一個tab加上現在畫面
      it.putAll(firstTab)
    }

    // Called last in init, after every LiveData has its first value.
    registerUserObservable()
  }

  private fun handleAdStateChange(state: PlayerState2) {
    // Launching on the main dispatcher keeps setValue on the main thread even when called from Rx
    // callbacks; the other handle methods do the same.
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      internalAdState.value = state
    }
  }

  private fun handleCurrentPageChange(page: Int) {
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      internalCurrentPage.value = page
    }
  }

  private fun handleHomeTabsChange(tabs: List<HomeTab<*>>) {
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      internalHomeTabs.value = tabs
      // Retried after the new tabs are set, because applyChannelPage searches internalHomeTabs.
      pendingChannelId?.let { channelId ->
        if (applyChannelPage(channelId)) {
          pendingChannelId = null
        }
      }
    }
  }

  private fun handleLoadStateChange(state: LoadState) {
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      internalLoadState.value = state
    }
  }

  private fun handleSceneStateChange(state: SeekState) {
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      internalSceneState.value = state
    }
  }

  fun pageSelected(position: Int) {
    // Selecting the page already shown does nothing, so no ad state change is sent for it.
    if (currentPage.value != null && position == currentPage.value) return

    handleCurrentPageChange(position)

    // For non-VIP users the ad state is sent Playing and then Idle, two launches in that order.
    if (!memberManager.user.isVip()) {
      handleAdStateChange(PlayerState2.Playing)
      handleAdStateChange(PlayerState2.Idle)
    }
  }

  fun retryClick() {
    loadRemoteChannel()
  }

  fun refresh() {
    loadRemoteChannel()
  }

  fun setChannelPage(channelId: Int) {
    viewModelScope.launch(coroutinesDispatcherProvider.main) {
      // If no feed tab matches yet, for example before channels load, the id is kept and applied
      // later by handleHomeTabsChange.
      if (applyChannelPage(channelId).not()) {
        pendingChannelId = channelId
      }
    }
  }

  private fun applyChannelPage(channelId: Int): Boolean {
    // The cast runs only on Feed tabs because && stops at the type check. Example: tabs [Profile,
    // Feed(id 7), Feed(id 9)] with channelId 9 give index 2 and SeekState.Seeking(2); missing tabs
    // or no match give -1.
    val pageIndex = internalHomeTabs.value?.indexOfFirst { tab ->
      tab.type is TabType.Feed && (tab.data as Channel).id == channelId
    } ?: -1

    if (pageIndex >= 0) {
      handleSceneStateChange(SeekState.Seeking(pageIndex))
    }

    return pageIndex >= 0
  }

  /** 載入本地 channels 資料 */
  private fun loadLocalChannel() {
    channelRepo
      .getCachedChannels()
      .subscribe(
        {
          // A null cache result is skipped and leaves the tabs as they are.
          it?.let { processReceivedChannels(it) }
        },
        { Logger.error(TAG, "Fetch local channels occur exception.", it) }
      )
      .addTo(disposables)
  }

  /** 取得遠端 API channels 資料 */
  private fun loadRemoteChannel() {
    // Zips label config loading with the channel request; only the channels are passed on.
    Single.zip(
        DramaLabelManager.getInstance()
          .loadConfig(labelConfigRepository)
          .timeout(5, TimeUnit.SECONDS)
          .onErrorReturn { Logger.warn(TAG, "Drama Label config load failed", it) },
        channelRepo.getChannels(),
        { _, channels -> channels }
      )
      .doOnSubscribe { handleLoadStateChange(LoadState.Loading) }
      .doFinally { handleSceneStateChange(SeekState.Stopped) }
      .flatMap { channels ->
        val requests = channels.map { channel ->
          val isQuavoNiaBannerExist =
            channel.placements.any { it.type == "quavoNiaBanner" }

          // Only channels with a banner placement cost a banner request; the rest pass through
          // unchanged.
          if (isQuavoNiaBannerExist) {
            quavoNiaRepo
              .fetchBanners(
                channel.id.toString(),
                "00000000-0000-0000-0000-000000000000",
                memberManager.user.getId()
              )
              .onErrorReturnItem(emptyList())
              .map { banners ->
                val placements = if (banners.isEmpty()) {
                  // With no banners the banner placements are dropped. Example: [album,
                  // quavoNiaBanner, top10] becomes [album, top10].
                  channel.placements.filterNot { placement ->
                    placement.type == "quavoNiaBanner"
                  }
                } else {
                  channel.placements.map { placement ->
                    if (placement.type == "quavoNiaBanner") {
                      // Otherwise every banner placement gets the whole fetched list as its data.
                      placement.copy(data = banners)
                    } else {
                      placement
                    }
                  }
                }

                channel.copy(placements = placements)
              }
          } else {
            Single.just(channel)
          }
        }

        // Zip keeps the order of requests, so channels come out in the order the API returned
        // them.
        Single.zip(requests) { array ->
          array.map { it as Channel }
        }
      }
      .subscribe(
        {
          // Done is sent before the tabs are rebuilt.
          handleLoadStateChange(LoadState.Done)
          processReceivedChannels(it)
        },
        {
          Logger.error(TAG, "Fetch remote channels occur exception.", it)
          // The throwable is mapped to error info so the screen can show it in the Error state.
          val error = errorTransformer.toErrorInfo(it)
          handleLoadStateChange(LoadState.Error(error))
        }
      )
      .addTo(disposables)
  }

  // region general row position tracking
  fun placementImpression(
    feedPosition: Int,
    placementPosition: Int,
    firstItemIndex: Int,
    lastItemIndex: Int,
    generalRowFirstItemIndex: Int = -1,
    generalRowLastItemIndex: Int = -1
  ) {
    // The non-null assertion and the Channel cast require feedPosition to point at a feed tab in
    // the current list.
    val tab = homeTabs.value!![feedPosition]
    val channel = tab.data as Channel
    val placement = channel.placements[placementPosition]
    placement.placementIndex = placementPosition
    // 發送曝光事件並將該元件的曝光記錄狀態設為 true
    val isVisible = placementPosition in firstItemIndex..lastItemIndex
    // The event is sent only when a placement enters the visible range; the flag stops repeats
    // while it stays visible.
    if (isVisible && !placement.visible) {
      var dramaIds = emptyList<String>()
      var dramaPhotos = emptyList<String>()
      if (
        placement.type == "album" ||
        placement.type == "top10"
      ) {
        // With the default row range -1..-1 no index matches, so both lists come out empty.
        dramaIds = placement
          .getDataAs<List<Album>>()
          .filterIndexed { index, _ -> index in generalRowFirstItemIndex..generalRowLastItemIndex }
          .map { it.dramaId.toString() }
        dramaPhotos = placement
          .getDataAs<List<Album>>()
          .filterIndexed { index, _ -> index in generalRowFirstItemIndex..generalRowLastItemIndex }
          .map { it.posterUrl }
      }
      if (
        placement.type == "album" ||
        placement.type == "top10"
      ) {
        // A top10 placement with sourceIndex -1 is reported as "recommend"; other types are
        // reported as they are.
        val type = if (placement.type == "top10" &&
          placement.sourceIndex == -1) "recommend" else placement.type
        val context = placement.getRawPlacementAs<RecommendationV2?>()
        val groupId = context?.groupId ?: ""
        val groupType = context?.groupType ?: ""
        val logicType = context?.logicType ?: ""
        val resultType = context?.resultType ?: ""
        MobileEventReceiver.receiver.post(
          PlacementImpressionEvent2(
            0,
            channelId = channel.id,
            placementTitle = placement.title,
            type = type,
            indexOfSource = placement.sourceIndex,
            placementIndex = placement.placementIndex,
            contentIdList = dramaIds,
            contentImageUrlList = dramaPhotos,
            groupId = groupId,
            resultType = resultType,
            groupType = groupType,
            logicType = logicType
          )
        )
        placement.visible = true
      }
    }
    // Leaving the range resets the flag to false, so coming back into view sends a new impression.
    // Types other than album and top10 only track visibility.
    placement.visible = isVisible
  }
  // endregion

  private fun processReceivedChannels(channels: List<Channel>) {
    val homeTabList = mutableListOf<HomeTab<*>>()

    val profileTab =
      HomeTab(
        resourceProvider.getString(R.string.tab_home_menu_profile),
        TabType.Profile,
        Any()
      )

    homeTabList.add(profileTab)

    homeTabList.addAll(
      channels.map { channel ->
        HomeTab(
          name = channel.name,
          type = TabType.Feed,
          data = channel
        )
      }
    )

    homeTabList.forEach {
      // Tabs that already have a non-blank id keep it; only new names get a generated one. Tabs
      // with the same name share one id.
      if (!screenTable[it.name].isNotBlankText()) {
        screenTable[it.name] = IdentifierGenerator.generate()
      }
    }

    handleHomeTabsChange(homeTabList)
  }

  private fun registerUserObservable() {
    memberManager
      .userObservable
      .subscribe(
        {
          // For VIP users the ad state is sent Paused and then Idle.
          if (it.isVip()) {
            handleAdStateChange(PlayerState2.Paused)
            handleAdStateChange(PlayerState2.Idle)
          }
          // Every emission after the first reloads remote channels, so tabs and banners match the
          // current user.
          if (userLoaded) loadRemoteChannel()
          userLoaded = true
        },
        { Logger.warn(TAG, "Register user observable occur exception.", it) }
      )
      .addTo(disposables)
  }

  fun generalRowImpression(
    /** 所屬 channel */
    channel: Channel,
    /** General row 所屬 placement */
    placement: Placement,
    firstItemIndex: Int,
    lastItemIndex: Int
  ) {
    with(placement) {
      // Unlike placementImpression this has no visible flag check, so every call posts an event.
      val dramaIds = getDataAs<List<Album>>().filterIndexed { index, _ ->
        index in firstItemIndex..lastItemIndex }
        .map { it.dramaId.toString()}
      val dramaPhotos = getDataAs<List<Album>>().filterIndexed { index, _ ->
        index in firstItemIndex..lastItemIndex }
        .map { it.posterUrl }

      // Same type rule as placementImpression: top10 with sourceIndex -1 becomes "recommend".
      val type = if (placement.type == "top10" &&
        placement.sourceIndex == -1) "recommend" else placement.type
      val context = placement.getRawPlacementAs<RecommendationV2?>()
      val groupId = context?.groupId ?: ""
      val groupType = context?.groupType ?: ""
      val logicType = context?.logicType ?: ""
      val resultType = context?.resultType ?: ""
      MobileEventReceiver.receiver.post(
        PlacementImpressionEvent2(
          0,
          channelId = channel.id,
          placementTitle = placement.title,
          type = type,
          indexOfSource = placement.sourceIndex,
          placementIndex = placement.placementIndex,
          contentIdList = dramaIds,
          contentImageUrlList = dramaPhotos,
          groupId = groupId,
          resultType = resultType,
          groupType = groupType,
          logicType = logicType
        )
      )
    }
  }

  fun placementScroll(
    dx: Int,
    placement: Placement,
    channel: Channel,
  ) {
    feedPlacementGeneralRowScrollEvent?.let {
      MobileEventReceiver.receiver.post(it)
    }
    // The new event is only stored here and is posted by the next scroll. Negative dx means a
    // swipe to the left.
    feedPlacementGeneralRowScrollEvent = SwipeFeedPlacementEvent(
      placementIndex = placement.placementIndex,
      placementTitle = placement.title,
      type = placement.type,
      doesSwipeLeft = if (dx < 0) {
        true
      } else {
        false
      },
      channelId = channel.id.toString(),
      feedId = "0"
    )
  }

  fun filterClick(
    filterItemPosition: Int,
    genre: Genre,
    placement: Placement,
    channel: Channel
  ) {
    // The genre's title is passed twice; the option built here is both tracked and given to the
    // filter screen as its only selection.
    val option = Option(genre.id, genre.title, genre.title)
    amplitudeTracker.trackChannelEvent(
      channelName = "channel",
      title = option.key,
      index = filterItemPosition.toDouble(),
      posiSeq = placement.placementIndex.toDouble(), targetType = placement.type)
    router.showFilter(
      channelId = channel.id, selectedOptions = listOf(option), channelName = channel.name)
  }

  /** Album 元件點擊 */
  fun albumItemClick(albumItemPosition: Int, album: Album, placement: Placement, channel: Channel) {
    val context = placement.getRawPlacementAs<RecommendationV2?>()
    // The item position is sent as both column index and data index.
    MobileEventReceiver.receiver.post(
      PlacementContentEvent(
        0,
        channelId = channel.id,
        placementTitle = placement.title,
        type = placement.type,
        indexOfSource = placement.sourceIndex,
        placementIndex = placement.placementIndex,
        contentId = album.dramaId.toString(),
        contentImageUrl = album.posterUrl,
        columnIndex = albumItemPosition,
        dataIndex = albumItemPosition,
        groupId = context?.groupId,
        groupType = context?.groupType,
        logicType = context?.logicType,
        resultType = context?.resultType
      )
    )

    // 卡片 点击事件
    amplitudeTracker.trackChannelEvent(
      channelName = "channel",
      packageId = album.dramaId.toString(), title = album.name,
      contentRatingAge = album.contentRatingAge.toString(),
      isHitLabel = album.labels.any { AnalyticsEvents.isOngoing(it.text) },
      isAutoGenerated = placement.isAutoGenerated,
      isVip = album.svod, index = albumItemPosition.toDouble(),
      posiSeq = placement.placementIndex.toDouble(), placementTitle = placement.title,
      targetType = album.type)
    // Navigation runs after both tracking calls.
    router.showDramaInfo(album.dramaId.toString(), album.name)
  }

  /** AD Banner 點擊事件 */
  fun bannerItemClick(
    /** bannerItem position */
    bannerItemPosition: Int,
    banner: QuavoNiaBanner,
    placement: Placement
  ) {
    // Only the first banner type is checked.
    val type = banner.metadata.quavoNiaTypes.first()

    when (type) {
      "內廣", "外廣" -> {
        traceBannerClick(banner)
        amplitudeTracker.trackChannelEvent(
          channelName = "channel",
          title = banner.campaignTitle,
          index = bannerItemPosition.toDouble(),
          posiSeq = placement.placementIndex.toDouble(),
          targetType = placement.type)

        router.openWebUrl(banner.destinationUrl)
      }
    }
  }

  /** AD Banner 曝光 */
  fun traceBannerImpression(banner: QuavoNiaBanner) {
    fireTrackingUrl(banner.impressionUrls)
  }

  /** AD Banner 點擊 */
  private fun traceBannerClick(banner: QuavoNiaBanner) {
    fireTrackingUrl(banner.clickUrls)
  }

  private fun fireTrackingUrl(urls: List<String>) {
    // One probe is used for every URL in the list.
    val probe = UserAgentProbe()

    urls.forEach {
      // Each URL is requested on its own; a failure is logged and the rest are still requested.
      try {
        probe.requestUrl(it)
      } catch (e: Exception) {
        Logger.debug(TAG, "Fire invalid url tracking occur exception. ", e)
      }
    }
  }

  override fun onScreenVisible() {
    // postValue may be called from any thread; the value reaches observers later on the main
    // thread.
    internalScreenVisible.postValue(true)
  }

  override fun onScreenInvisible() {
    internalScreenVisible.postValue(false)
  }

  fun screenCreate() {
    // Both loads end in processReceivedChannels, so the cache can show tabs first and the remote
    // result replaces them when it arrives.
    loadLocalChannel()
    loadRemoteChannel()
  }

  fun screenVisibleOrPageSelected(position: Int) {
    // List.get throws if position is outside the current tabs; a search tab falls to the else
    // branch.
    internalHomeTabs.value?.get(position)?.also { tab ->
      when (tab.type) {
        TabType.Profile -> {
          MobileEventReceiver.receiver.post(HomeTabViewEvent())
          //assign track info
          eventPoster.update("HOME",screenTable[tab.name])
          eventPoster.commit()
          eventPoster.track(ScreenViewEvent())
        }
        TabType.Feed -> {
          val channel = tab.data as Channel
          MobileEventReceiver.receiver.post(FeedChannelEvent(0, channel.id))
          //assign track info
          eventPoster.update("FEED",screenTable[tab.name])
          eventPoster.track(ScreenViewEvent())
          eventPoster.track(
            FeedScreenViewEvent(channel.id,0)
          )
          amplitudeTracker.trackChannelSubscribe(
            channelId = channel.id.toString(),
            channelName = channel.name,
            utmMeta = App.routeEvent(Route.ChannelRoute(channel.id))
          )
        }
        else -> {
          //do nothing
        }
      }
    }
  }
}
