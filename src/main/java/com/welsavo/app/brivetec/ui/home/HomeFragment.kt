/*
 * Runs the home screen: a ViewPager2 of channel tabs fed by HomeViewModel LiveData, with
 * pull-to-refresh, a closable floating native ad and scroll-driven impression reporting. The inner
 * HomeView class owns the pager adapter, the tab mediator and the listener slots, and touches only
 * the fragment's binding, so it may be used only after onCreateView. onViewCreated wires HomeView
 * to the fragment's handlers, but LiveData observers are added only by onConfirm and removed by
 * onDismiss. Row and channel scrolls push events into one PublishSubject, and scheduleDelayed
 * keeps a single subscription, so only the latest scheduled impression callback is pending at a
 * time.
 */
package com.welsavo.app.brivetec.ui.home

import ad.tracking.KeywordsHelper
import app.ad.nativead.AdManagerNativeLoaderB
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import app.ui.channel.ChannelRowViewHolder
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.TabEvent
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FragmentHomeBinding
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.ui.recommend.RecommendFragment
import app.support.popExtra
import zenmelin.ChannelAdapter
import zenmelin.PlacementAdapter
import schedule.listener.ScheduleActionListener
import state2.PlayerState2
import state2.HomeTab
import state2.LoadState
import state2.SeekState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.logging.Logger
import ad.state.AdFactory
import ad.state.AdListenerAdapter
import ad.state.AdRequest
import ad.state.AdState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.renewal.SolviVioListener
import app.ui.renewal.SolviVioActions
import app.tracking2.AnalyticsEvents

class HomeFragment : LineBaseFragment(), SolviVioActions, SolviVioListener {

  companion object Factory {

    /**
     * The arguments bundle starts empty but non-null, so readChannelArguments can later find an
     * extra_channel_id placed in it.
     */
    fun newInstance(): HomeFragment = HomeFragment().apply {
      arguments = bundleOf()
    }
  }

  /**
   * Every method reads the fragment's lateinit binding, so none may run before onCreateView has
   * inflated it.
   */
  internal inner class HomeView {

    /**
     * Serves as the pager adapter, and its items hold the tab list currently shown, which
     * setHomeTabs reads back as the old list.
     */
    private val adapter = ChannelAdapter()
    private var pageSelectedListener: ((Int) -> Unit)? = null
    private var channelScrollListener: ((Int, RecyclerView, Int, Int) -> Unit)? = null
    /**
     * Stays null until the first updateTabs call, which therefore always builds a mediator.
     */
    private var tabMediator: TabLayoutMediator? = null

    private fun updateTabs(
      oldHomeTabs: List<HomeTab<*>>,
      newHomeTabs: List<HomeTab<*>>
    ) {
      // zip stops at the shorter list, so only names at shared positions are compared; for
      // example, old [A, B] and new [A, C] gives true, while a size change is caught by the check
      // below.
      val isTabNameUpdated = oldHomeTabs
          .zip(newHomeTabs)
          .any { it.first.name != it.second.name }

      // The mediator is kept only when it exists, the tab count is unchanged and no name differs.
      if (tabMediator != null && oldHomeTabs.size == newHomeTabs.size && !isTabNameUpdated) return

      // The old mediator is detached first so the tab layout is never driven by two mediators at
      // once.
      tabMediator?.detach()

      val tabs = binding.tabs
      val pager = binding.pager

      // autoRefresh is false, so the mediator does not repopulate tabs on adapter changes; tabs
      // change only when updateTabs rebuilds the mediator.
      tabMediator = TabLayoutMediator(tabs, pager, false, false) { tab, position ->
        tab.text = newHomeTabs[position].name

        // The range A-z also spans the six ASCII characters between Z and a, such as underscore,
        // so text holding any of them is set to a normal typeface too.
        val pattern = Regex("[A-z]+")
        tab.view.children
            .filterIsInstance<TextView>()
            .filter { pattern.containsMatchIn(it.text) }
            .forEach { it.typeface = Typeface.create(it.typeface, Typeface.NORMAL) }
      }

      tabMediator!!.attach()

      // Runs after the new tabs are laid out; the pager index is clamped to 0..tabCount-1, for
      // example index 5 with 3 tabs scrolls to tab 2, and with no tabs the index is 0.
      binding.tabs.post {
        val matchedRangePosition = binding.pager.currentItem
            .coerceAtLeast(0)
            .coerceAtMost( (binding.tabs.tabCount - 1).coerceAtLeast(0) )
        binding.tabs.setScrollPosition(matchedRangePosition, 0f, true)
      }
    }

    fun setAdCloseListener(listener: (view: View) -> Unit) {
      binding.icon.setOnClickListener { listener.invoke(it) }
    }

    /**
     * INVISIBLE rather than GONE keeps the ad group's space in the layout; the transition starts
     * before applyTo so the visibility change fades instead of jumping.
     */
    fun setAdVisible(isVisible: Boolean) {
      val constrainSet = ConstraintSet().apply {
        clone(binding.contentLayout)
        setVisibility(
          binding.group.id,
          when (isVisible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
          }
        )

        TransitionManager.beginDelayedTransition(binding.contentLayout, Fade(if (isVisible) Fade.IN else Fade.OUT))
      }
      constrainSet.applyTo(binding.contentLayout)
    }

    fun setAlbumClickListener(listener: (Int, Album, Placement, Channel) -> Unit) {
      adapter.onAlbumClickListener = listener
    }

    fun setAmplitudeTracker(amplitudeTracker: AnalyticsEvents) {
      adapter.amplitudeTracker = amplitudeTracker
    }

    fun setBannerChangeListener(listener: (Int, QuavoNiaBanner, Placement, Channel) -> Unit) {
      adapter.onBannerLongClickListener = listener
    }

    fun setBannerClickListener(listener: (Int, QuavoNiaBanner, Placement, Channel) -> Unit) {
      adapter.onBannerClickListener = listener
    }

    fun setChannelScrollListener(listener: (Int, RecyclerView, Int, Int) -> Unit) {
      channelScrollListener = listener
    }

    fun setCurrentPage(position: Int) {
      binding.pager.setCurrentItem(position, false)
    }

    fun setGenreClickListener(listener: (Int, Genre, Placement, Channel) -> Unit) {
      adapter.onGenreClickListener = listener
    }

    fun setGeneralRowScrollListener(listener: ChannelAdapter.ChannelScrollListener) {
      adapter.scrollListener = listener
    }

    fun addAdView(adView: View?) {
      binding.card.addView(adView)
    }

    /**
     * ViewPager2 holds its pages in an internal RecyclerView as child 0; any other child yields
     * null.
     */
    fun getChannelRecyclerView(): RecyclerView? {
      return binding.pager.getChildAt(0) as? RecyclerView
    }

    fun setHomeTabs(homeTabs: List<HomeTab<*>>) {
      // The old list must be read before setItems replaces it, otherwise updateTabs would compare
      // the new list with itself.
      val oldTabs = adapter.items
      adapter.setItems(homeTabs)
      updateTabs(oldTabs, homeTabs)
    }

    fun setupPager() {
      binding.pager.adapter = adapter
      // The first page's container holds the recommend page, in this fragment's child fragment
      // manager: it is added once the container is on screen.
      getChannelRecyclerView()?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
          // The fragment check stops a re-attached page view from adding a second
          // RecommendFragment; commitNowAllowingStateLoss adds it synchronously and does not throw
          // after state has been saved.
          if (view.id == R.id.container && childFragmentManager.findFragmentById(R.id.container) == null) {
            childFragmentManager.beginTransaction().add(R.id.container, RecommendFragment()).commitNowAllowingStateLoss()
          }
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
      })
      binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

        private fun setTabsEnabled(enable: Boolean) {
          repeat(binding.tabs.tabCount) {
            binding.tabs.getTabAt(it)?.view?.isEnabled = enable
          }
        }

        // When the pager settles, the first visible page's ChannelRowViewHolder gets fresh
        // listeners; while the pager drags or settles, both listeners are cleared so a page being
        // left no longer toggles tabs or pull-to-refresh.
        override fun onPageScrollStateChanged(state: Int) {
          super.onPageScrollStateChanged(state)
          homeView.getChannelRecyclerView()?.let { recyclerView ->
            if (recyclerView.layoutManager is LinearLayoutManager) {
              val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
              val holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition)
              if (holder is ChannelRowViewHolder) {
                when (state) {
                  ViewPager2.SCROLL_STATE_IDLE -> {
                    setTabsEnabled(true)
                    holder.clearRows()
                    // Tabs stay enabled only while the row reports direction 0, so any other
                    // direction locks tab switching.
                    holder.scrollStateListener = { _, direction -> setTabsEnabled(direction == 0) }
                    // The position forwarded is the one captured when the pager went idle, not
                    // recomputed on each scroll.
                    holder.scrollListener = { channelRecyclerView, dx, dy, offsetY ->
                      channelScrollListener?.invoke(firstVisibleItemPosition, channelRecyclerView, dx, dy)
                      // Pull-to-refresh is only allowed while the channel list sits at its top.
                      if (!binding.swipeRefresh.isRefreshing) {
                        binding.swipeRefresh.isEnabled = offsetY == 0
                        if (offsetY != 0) {
                          binding.swipeRefresh.isRefreshing = false
                        }
                      }
                    }
                    // A net-zero scroll of channelList leaves it in place while producing scroll
                    // callbacks after the listeners above were set.
                    holder.channelList.scrollBy(0, 1)
                    holder.channelList.scrollBy(0, -1)
                  }
                  else -> {
                    holder.scrollStateListener = null
                    holder.scrollListener = null
                  }
                }
              }
            }
          }
        }

        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          pageSelectedListener?.invoke(position)
        }
      })
    }

    fun setPageSelectedListener(pageSelectedListener: (Int) -> Unit) {
      this.pageSelectedListener = pageSelectedListener
    }

    fun setRefreshing(isRefreshing: Boolean) {
      binding.swipeRefresh.isRefreshing = isRefreshing
    }

    fun setRefreshListener(listener: () -> Unit) {
      binding.swipeRefresh.setOnRefreshListener { listener.invoke() }
    }

    fun setRetryClickListener(retryClickListener: (View) -> Unit) {
      adapter.onCardClickListener = retryClickListener
    }

    fun setupChannelScroll() {
      // Each load-more callback from the adapter sets adapter.visible to false.
      adapter.onLoadMoreListener = ::onScrollStateChangedAction
    }

    private fun onScrollStateChangedAction() {
      adapter.visible = false
    }

    fun resumeCurrentRow() {
      // Returns early when the fragment has no view, since binding would not be usable then.
      if (view == null) return

      getChannelRecyclerView()?.let { channelRecyclerView ->
        val pager = binding.pager
        val currentItem = pager.currentItem

        (channelRecyclerView.findViewHolderForAdapterPosition(currentItem) as? ChannelRowViewHolder)?.clearRows()
      }
    }

    fun setLoadState(state: LoadState) {
      adapter.state = state
    }
  }

  private lateinit var binding: FragmentHomeBinding
  private val TAG: String = HomeFragment::class.java.simpleName

  private val homeView = HomeView()
  /**
   * Assigned in onCreate by setupScreenViewObserver, which must come before onRenewClick uses it.
   */
  private lateinit var publishScreenViewEventObserver: Observer<Int>
  private val viewModel: HomeViewModel by viewModel { parametersOf(viewModelParameter()) }

  /**
   * Built lazily on first use because it needs requireContext, which fails before the fragment is
   * attached.
   */
  private val adLoader: AdManagerNativeLoaderB by lazy { AdManagerNativeLoaderB(
      AdFactory.newBannerAd(
          requireContext(),
          "/NETWORK_CODE/App_Native/Android_NativeAD_IndexFloating",
          KeywordsHelper.loadKeywords(requireContext())
      ),
      object : AdListenerAdapter<AdRequest.HomeFloatRequest, AdState.HomeFloatState>() {

        override fun onLoadFailed(params: AdRequest.HomeFloatRequest, error: AdException) {
          super.onLoadFailed(params, error)
          // A failed load clears any shown ad and leaves adView null, so a later Playing state may
          // try again.
          destroyAdView()
        }

        override fun onLoadSuccess(params: AdRequest.HomeFloatRequest, response: AdState.HomeFloatState) {
          super.onLoadSuccess(params, response)
          // A response arriving while not resumed is dropped and adView stays null, so the next
          // Playing state loads again.
          if (!isResumed) return

          if (response.view != null) {
            adView = response.view
            homeView.addAdView(adView)
            homeView.setAdVisible(true)
          }
        }
      },
      FloatingAdUnit()
  ) }
  /**
   * Null means no ad is on screen; observeViewModel loads only while it is null.
   */
  private var adView: View? = null
  /**
   * Set by the close button, saved in onSaveInstanceState and restored in onViewCreated, so a
   * closed ad stays closed across recreation.
   */
  private var adClosed = false

  private val amplitudeTracker: AnalyticsEvents by inject()

  /**
   * Shared by the general row listener and onChannelScrolled; scheduleDelayed holds the single
   * subscription in scrollDisposable.
   */
  private val scrollSubject = PublishSubject.create<Unit>()
  private var scrollDisposable: Disposable? = null

  /**
   * The pending channel argument is applied first, then the first visible page holder, if it
   * implements ScheduleActionListener, gets onAction.
   */
  override fun onDialogDismiss() {
    readChannelArguments()
    App.postEvent(TabEvent.ScrollToTop)
    homeView.getChannelRecyclerView()?.let { homeRecycler ->
      if (homeRecycler.layoutManager is LinearLayoutManager) {
        (homeRecycler.findViewHolderForAdapterPosition(
            (homeRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) as? ScheduleActionListener)?.let { holder ->
          holder.onAction()
        }
      }
    }
  }

  /**
   * Removes the observers that observeViewModel adds; onConfirm must not run twice without this in
   * between, since each call registers new lambda observers.
   */
  override fun onDismiss() {
    viewModel.homeTabs.removeObservers(viewLifecycleOwner)
    viewModel.sceneState.removeObservers(viewLifecycleOwner)
    viewModel.loadState.removeObservers(viewLifecycleOwner)
    viewModel.adState.removeObservers(viewLifecycleOwner)
  }

  override fun onConfirmClick() {
    App.postEvent(TabEvent.Unselected)
  }

  override fun onConfirm() {
    observeViewModel()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setLifecycle(viewModel)
    setupScreenViewObserver()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentHomeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    // Drops any pending delayed impression callback so it cannot run after the view is gone.
    scrollDisposable?.dispose()
    scrollDisposable = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // A hidden fragment skips resuming the row; onShown does it when the fragment becomes visible.
    if (isHidden) return

    homeView.resumeCurrentRow()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("extra_ad_closed", adClosed)
  }

  override fun onShown() {
    readChannelArguments()
    App.postEvent(TabEvent.Selected)
    homeView.resumeCurrentRow()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Null on first creation, in which case adClosed keeps its false default.
    savedInstanceState?.let {
      adClosed = it.getBoolean("extra_ad_closed")
    }
    setupHomeView()

    // Called after setupHomeView so every listener slot is filled before the view model starts.
    viewModel.screenCreate()
  }

  private fun setupScreenViewObserver() {
    publishScreenViewEventObserver = Observer { position ->
      if(position == 0) {
        activity?.let { FirebaseAnalytics.getInstance(it).setCurrentScreen(it, "Home Page", null) }
      }
      viewModel.screenVisibleOrPageSelected(position)
    }
  }

  /**
   * Removing first prevents a duplicate registration; re-observing makes LiveData deliver the
   * current page again once the fragment is started, so each click re-reports it.
   */
  override fun onRenewClick() {
    viewModel.currentPage.let {
      it.removeObserver(publishScreenViewEventObserver)
      it.observe(this@HomeFragment, publishScreenViewEventObserver)
    }
  }

  private fun observeViewModel() {
    viewModel.homeTabs.observe(viewLifecycleOwner) { tabs -> homeView.setHomeTabs(tabs) }
    viewModel.sceneState.observe(viewLifecycleOwner) { state -> when (state) {
      is SeekState.Seeking -> homeView.setCurrentPage(state.position)
      else -> { /* do nothing */ }
    } }
    viewModel.loadState.observe(viewLifecycleOwner) { state ->
      when (state) {
        is LoadState.Loading -> homeView.setRefreshing(true)
        else -> homeView.setRefreshing(false)
      }
      homeView.setLoadState(state)
    }
    // A load starts only when no ad is shown and the user has not closed it; Paused always tears
    // the ad down.
    viewModel.adState.observe(viewLifecycleOwner) { state -> when (state) {
      is PlayerState2.Playing -> {
        if (adView == null && !adClosed) {
          adLoader.load()
        }
      }
      is PlayerState2.Paused -> destroyAdView()
      else -> { /* do nothing */ }
    } }
  }

  private fun destroyAdView() {
    // The hide transition runs only while resumed; the view is still removed from its parent
    // either way.
    if (isResumed) {
      homeView.setAdVisible(false)
    }
    (adView?.parent as? ViewGroup)?.removeView(adView)
    // Clearing adView lets a later Playing state load a new ad unless adClosed is set.
    adView = null
    adLoader.destroy()
  }

  private fun readChannelArguments() {
    arguments?.let {
      // When extra_channel_id is present, the view model is switched to that channel's page.
      it.popExtra<Int>("extra_channel_id")?.let { channelId ->
        viewModel.setChannelPage(channelId)
      }
    }
  }

  private fun setupHomeView() {
    homeView.setupPager()
    homeView.setRefreshListener { onRefreshRequested() }
    homeView.setPageSelectedListener { onPageSelected(it) }
    homeView.setRetryClickListener { onRetryClicked() }
    homeView.setAmplitudeTracker(amplitudeTracker)
    homeView.setAlbumClickListener { position, album, placement, channel ->
      onAlbumClicked(position, album, placement, channel)
    }
    homeView.setBannerClickListener { position, banner, placement, channel ->
      onBannerClicked(position, banner, placement, channel)
    }
    homeView.setBannerChangeListener { position, banner, placement, channel ->
      onBannerChanged(position, banner, placement, channel)
    }
    homeView.setGenreClickListener { position, genre, placement, channel ->
      onGenreClicked(position, genre, placement, channel)
    }
    homeView.setChannelScrollListener { position, recyclerView, dx, dy ->
      onChannelScrolled(position, recyclerView, dx, dy)
    }
    // isDragging makes onScrolled report only the first scroll after a user drag, so scrolls not
    // preceded by a drag send no placementScroll.
    homeView.setGeneralRowScrollListener(object : ChannelAdapter.ChannelScrollListener {
      private var isDragging = false

      override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
        placement: Placement,
        channel: Channel
      ) {
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
          isDragging = true
        }
        // Only the idle state gets past this point to schedule the row impression.
        if (RecyclerView.SCROLL_STATE_IDLE != newState) {
          if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            isDragging = true
          }
          return
        }

        // Report the row impression once scrolling has settled.
        scheduleDelayed(1) {
          generalRowImpression(recyclerView, channel, placement)
        }

        // The emit comes after scheduleDelayed subscribes, because a PublishSubject does not
        // replay and an earlier event would be lost.
        emitScrollEvent()
      }

      override fun onScrolled(dx: Int, dy: Int, placement: Placement, channel: Channel) {
        if (isDragging) {
          isDragging = false
          if (dx != 0) {
            viewModel.placementScroll(dx, placement, channel)
          }
        }
      }
    })
    homeView.setAdCloseListener { onAdCloseClicked() }
    homeView.setupChannelScroll()
  }

  /**
   * Disposing the old subscription means a row impression and a placement impression cancel each
   * other, and only the latest callback survives. The event is delayed, then debounced, so with 1
   * second, emits at 0 s and 0.5 s arrive at 1 s and 1.5 s and the callback fires once, at about
   * 2.5 s. The subject never completes, so later emits fire the same callback again until it is
   * replaced.
   */
  private fun scheduleDelayed(timeInSeconds: Long, callback: () -> Unit) {
    scrollDisposable?.dispose()
    scrollDisposable = scrollSubject
        .delay(timeInSeconds, TimeUnit.SECONDS)
        .debounce(timeInSeconds, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            callback.invoke()
        }
  }

  private fun emitScrollEvent() {
    scrollSubject.onNext(Unit)
  }

  private fun generalRowImpression(recyclerView: RecyclerView?, channel: Channel, placement: Placement) {
    val linearLayoutManager: LinearLayoutManager? = recyclerView?.layoutManager as? LinearLayoutManager

    // Reports nothing when the row has no LinearLayoutManager.
    linearLayoutManager?.let { manager ->
      viewModel.generalRowImpression(channel, placement, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
    }
  }

  private fun onPageSelected(position: Int) {
    viewModel.pageSelected(position)
    // Position 0 is reported as the recommend channel both through the event bus and to the lobby
    // activity's view model.
    App.postEvent(TabEvent.ChannelTabChanged(position == 0))
    (activity as? LobbyActivity)?.viewModel?.setSolviVioChannelIsRecommend(position == 0)
  }

  private fun onRetryClicked() {
    viewModel.retryClick()
  }

  private fun onRefreshRequested() {
    App.postEvent(TabEvent.Refresh)
    viewModel.refresh()
    // The external callback runs after the view model refresh has been started.
    refreshCallback?.invoke()
  }

  private fun onAdCloseClicked() {
    // The flag is set after teardown so no Playing state can reload the ad.
    destroyAdView()
    adClosed = true
  }

  private fun onAlbumClicked(position: Int, album: Album, placement: Placement, channel: Channel) {
    viewModel.albumItemClick(position, album, placement, channel)
  }

  private fun onBannerClicked(position: Int, banner: QuavoNiaBanner, placement: Placement, channel: Channel) {
    viewModel.bannerItemClick(position, banner, placement)
  }

  private fun onBannerChanged(position: Int, banner: QuavoNiaBanner, placement: Placement, channel: Channel) {
    // The impression is traced only when the screen is visible and the current tab's Channel
    // equals the banner's channel; any missing value returns silently, for example currentPage 2
    // with two tabs gives null from getOrNull.
    if (viewModel.screenVisible.value == true) {
      val currentPage = viewModel.currentPage.value ?: return
      val nonNullHomeTabs = viewModel.homeTabs.value ?: return
      val currentTab = nonNullHomeTabs.getOrNull(currentPage)
      val currentChannel = currentTab?.data as? Channel ?: return
      if (currentChannel == channel) viewModel.traceBannerImpression(banner)
    }
  }

  private fun onGenreClicked(position: Int, genre: Genre, placement: Placement, channel: Channel) {
    viewModel.filterClick(position, genre, placement, channel)
  }

  /**
   * Placement items (view type 2) get an immediate impression report; the finer report, including
   * each horizontal row's own visible range, is scheduled to run after scrolling goes quiet.
   */
  private fun onChannelScrolled(position: Int, channelRecyclerView: RecyclerView, dx: Int, dy: Int) {
    val channelAdapter = channelRecyclerView.adapter
    val layoutManager = channelRecyclerView.layoutManager
    if (layoutManager is LinearLayoutManager && channelAdapter != null) {
      val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
      val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
      val itemCount = channelAdapter.itemCount
      (0 until itemCount).forEach pagerAdapterForEach@ { pagerAdapterPosition ->
        // View type 2 is a placement item.
        if (2 == channelAdapter.getItemViewType(pagerAdapterPosition) && channelAdapter is PlacementAdapter) {
          // An impression failure is logged and sent to Crashlytics instead of crashing the scroll
          // callback.
          try {
            viewModel.placementImpression(position, pagerAdapterPosition, firstVisibleItemPosition, lastVisibleItemPosition)
          } catch (exception: IndexOutOfBoundsException) {
            Logger.e(TAG, "post impression placement event occur exception.", exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
          } catch (exception: Exception) {
            Logger.e(TAG, "post impression placement event occur exception.", exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
          }
        }
      }

      scheduleDelayed(1) {
        sendPlacementImpressions(channelAdapter, channelRecyclerView, position, firstVisibleItemPosition, lastVisibleItemPosition)
      }
      emitScrollEvent()
    }
  }

  private fun sendPlacementImpressions(channelAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>, channelRecyclerView: androidx.recyclerview.widget.RecyclerView, position: Int, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
    // Rows of view type 1 or 5 without a bound view holder are skipped, since their inner
    // RecyclerView cannot be found.
    val itemCount = channelAdapter.itemCount
    (0 until itemCount).forEach adapterForEach@ { adapterPosition ->
      // View types 1 and 5 are horizontal rows.
      val generalRowItemViewType = 1 == channelAdapter.getItemViewType(adapterPosition)
      val weeklyRowItemViewType = 5 == channelAdapter.getItemViewType(adapterPosition)
      val isPlacement = channelAdapter is PlacementAdapter
      if ((generalRowItemViewType || weeklyRowItemViewType) && isPlacement) {
        val viewHolder = channelRecyclerView.findViewHolderForAdapterPosition(adapterPosition)
        // The inner list's first and last visible positions are sent alongside the outer visible
        // range.
        val listSelectionGroup = viewHolder?.itemView?.findViewById<RecyclerView?>(R.id.recycler_view)
        val horizontalLayoutManager = listSelectionGroup?.layoutManager
        val recyclerLayoutManager = horizontalLayoutManager as? LinearLayoutManager
        recyclerLayoutManager?.let {
          viewModel.placementImpression(position, adapterPosition, firstVisibleItemPosition, lastVisibleItemPosition,
            recyclerLayoutManager.findFirstVisibleItemPosition(), recyclerLayoutManager.findLastVisibleItemPosition())
        }
      }
    }
  }

  /**
   * Invoked after each pull-to-refresh; null means nothing extra runs.
   */
  private var refreshCallback: (() -> Unit)? = null
  fun setRefreshCallback(callback: (() -> Unit)?) {
    refreshCallback = callback
  }
}
