/*
 * Builds the player overlay by creating view controllers on one container, all sharing one event
 * bus and one CompositeDisposable. Each controller is then pinned with a ConstraintSet that
 * depends on tablet detection and on the orientation read when the posted layout runs. Component
 * streams are subscribed into the same CompositeDisposable, and their events become posts on the
 * event bus or to MobileEventReceiver. The handlers read playerStateParameter for the lock, speed
 * and UI flags. currentTheme follows the lock state and is forced to RejectAllPredicate while a
 * BraleNix impression is visible.
 */
package app.player.theme

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import ads2.AdLayouts
import app.bralenix.BraleNixEvent
import app.bralenix.BraleNixPresenter
import app.banner2.BannerController
import app.banner2.ViewEvent
import app.player.controls.PlayerOverlayLayout.Orientation
import app.player.controls.PlayerOverlayLayout.Orientation.PORTRAIT
import app.eventbus2.EventBus
import app.ext.addTo
import app.event2.PlaybackSpeedChangeEvent
import app.event2.SpeedSelectEvent
import app.layout.FooterContainer
import app.player.events.PlayerEvents
import app.player.footer.PlaybackControlsPresenter
import app.player.footer.PlaybackState
import app.player.overlay.PlayerOverlayController as AppPlayerOverlayController
import app.player.overlay.PlayerOverlayState
import app.ui.playeroverlay.PlayerOverlayController as ForwardRewindController
import app.player.speed2.PlayerSpeedPresenter
import app.player.speed2.SpeedEvent
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.player.state.PlayerStateParameter
import app.player.state2.AcceptAllPredicate
import app.player.state2.PlaybackStatePredicate
import app.player.state2.RejectAllPredicate
import app.player.state2.StatePredicate
import app.playerheader.ControlAction
import app.playerheader.ControlsPresenter
import overlay.BannerController as RecommendBannerController
import app.quavonia.sponsor.SponsorLogoController
import app.ui.container.ViewContainerPresenter
import util.DimensionUtil
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import overlay2.OverlayController
import player.lock.PlayerLockEvent
import player.lock.PlayerLockPresenter
import player.overlay.OverlayState
import player.overlay.PlayerOverlayController
import subtitle.SubtitleController

/**
 * isVIP decides at creation whether the sponsor, banner and recommend controllers exist.
 * btsPosition and orientation are lambdas, so their values are read at each use rather than fixed
 * at construction.
 */
@SuppressLint("CheckResult")
internal class PlayerTheme(
    container: ConstraintLayout,
    private val sponsorContainer: ViewGroup,
    eventBus: EventBus,
    private val playerStateParameter: PlayerStateParameter,
    private val isVIP: Boolean,
    private val dramaId: String,
    private val categoryId: Int,
    private val btsPosition: () -> Int,
    private val orientation: () -> Orientation
) : BaseTheme(container, eventBus) {
    private lateinit var dim: OverlayController
    private var timelineComponent: SponsorLogoController? = null
    /**
     * sponsorComponent, bannerComponent and recommendComponent are null when isVIP is true, so
     * every use of them goes through safe calls or ?.let.
     */
    private var sponsorComponent: BraleNixPresenter? = null
    private var bannerComponent: ViewContainerPresenter? = null
    private var recommendComponent: RecommendBannerController? = null

    /**
     * These are assigned only in createComponents, and layoutComponents and bindEvents read them.
     * Reading any of them before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var headerComponent: ControlsPresenter
    private lateinit var footerComponent: PlaybackControlsPresenter
    private lateinit var middle: BannerController
    private lateinit var lockComponent: PlayerLockPresenter
    private lateinit var speedComponent: PlayerSpeedPresenter
    private lateinit var loadComponent: PlayerOverlayController

    private lateinit var subtitleComponent: SubtitleController
    private lateinit var environmentComponent: AppPlayerOverlayController
    private lateinit var forwardRewindComponent: ForwardRewindController

    /**
     * Starts as AcceptAllPredicate. It is replaced, not mutated, by updateLockState and
     * handleSponsorEvent, and only this class can set it.
     */
    override var currentTheme: StatePredicate = AcceptAllPredicate()
        private set

    /**
     * Shared with every component created below and holds every subscription from bindEvents. Once
     * disposed, RxJava disposes any later additions at once, so subscriptions made by initializing
     * this instance again would not stay active.
     */
    private val disposables = CompositeDisposable()

    override fun createComponents() {
        // Every component gets the same bus and CompositeDisposable, so one dispose call tears
        // down all their subscriptions. timelineComponent is the only one built on
        // sponsorContainer instead of container.
        dim = OverlayController(container, eventBusFactory, disposables)
        subtitleComponent = SubtitleController(container, eventBusFactory, disposables)
        timelineComponent = SponsorLogoController(sponsorContainer, eventBusFactory, disposables)

        environmentComponent = AppPlayerOverlayController(container, eventBusFactory, disposables)
        forwardRewindComponent = ForwardRewindController(container, eventBusFactory, disposables)
        middle = BannerController(container, eventBusFactory, disposables)
        headerComponent = ControlsPresenter(container, eventBusFactory, disposables)
        footerComponent = PlaybackControlsPresenter(FooterContainer(), container, eventBusFactory, disposables)

        lockComponent = PlayerLockPresenter(container, eventBusFactory, disposables)

        speedComponent = PlayerSpeedPresenter(container, eventBusFactory, disposables)
        loadComponent = PlayerOverlayController(container, eventBusFactory, disposables)
        // For VIP users these three stay null, and the null checks below then skip their layout
        // and event binding.
        sponsorComponent = if (isVIP) null else BraleNixPresenter(dramaId, categoryId, container, eventBusFactory, disposables)
        bannerComponent = if (isVIP) null else ViewContainerPresenter(container, eventBusFactory, disposables)
        recommendComponent = if (!isVIP) RecommendBannerController(container, eventBusFactory, disposables) else null
    }

    override fun applyInitialLock() {
        // initialize calls this after bindEvents, so the predicate is set from the stored lock
        // flag before the posted layout runs.
        updateLockState(playerStateParameter.isLock)
    }

    override fun layoutComponents() {
        // Cloning copies the current constraints of every child of container, so sizes not set
        // here, such as the header's height, keep their existing values.
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        // The tablet flag is read once per layout. orientation is invoked again at each branch
        // below, so it reflects the orientation at the time the posted layout runs.
        val isActivityTablet = DimensionUtil.isTablet()
        val layouts = AdLayouts

        // The dim controller receives the strip and banner heights from AdLayouts before its
        // constraints are set.
        dim.setDimHeights(layouts.stripLayout().height, layouts.bannerLayout().height)

        // A size of 0 in a ConstraintSet means match constraints. With all four sides connected to
        // the parent, the view fills the container, and most components below use this same
        // pattern.
        constraintSet.constrainWidth(dim.viewId, 0)
        constraintSet.constrainHeight(dim.viewId, 0)
        constraintSet.connect(dim.viewId, START, PARENT_ID, START)
        constraintSet.connect(dim.viewId, END, PARENT_ID, END)
        constraintSet.connect(dim.viewId, TOP, PARENT_ID, TOP)
        constraintSet.connect(dim.viewId, BOTTOM, PARENT_ID, BOTTOM)

        constraintSet.constrainWidth(subtitleComponent.getViewId(), 0)
        constraintSet.constrainHeight(subtitleComponent.getViewId(), 0)
        // The subtitle area is stretched between the bottom of the header view, whose id getState
        // returns, and the top of the footer's progress view, instead of spanning the whole
        // parent.
        constraintSet.connect(subtitleComponent.getViewId(), TOP, headerComponent.getState(), BOTTOM)
        constraintSet.connect(subtitleComponent.getViewId(), BOTTOM, footerComponent.progress, TOP)
        constraintSet.connect(subtitleComponent.getViewId(), START, PARENT_ID, START)
        constraintSet.connect(subtitleComponent.getViewId(), END, PARENT_ID, END)

        timelineComponent?.let {
            constraintSet.constrainWidth(it.viewId, 0)
            constraintSet.constrainHeight(it.viewId, 0)
            constraintSet.connect(it.viewId, TOP, PARENT_ID, TOP)
            constraintSet.connect(it.viewId, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(it.viewId, START, PARENT_ID, START)
            constraintSet.connect(it.viewId, END, PARENT_ID, END)
        }

        sponsorComponent?.let {
            // The width comes from the tablet layout on tablets and from the phone layout
            // otherwise. It is passed to the presenter before its constraints are set.
            val widthFactory = (if (isActivityTablet) layouts.tabletLayout() else layouts.phoneLayout())
            it.setWidth(widthFactory.width)

            constraintSet.constrainWidth(it.viewId, 0)
            constraintSet.constrainHeight(it.viewId, 0)
            constraintSet.connect(it.viewId, TOP, PARENT_ID, TOP)
            constraintSet.connect(it.viewId, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(it.viewId, START, PARENT_ID, START)
            constraintSet.connect(it.viewId, END, PARENT_ID, END)
        }

        if (orientation.invoke() == PORTRAIT) {
            // 豎顯：移除環境元件視圖
            environmentComponent.controller.binding.root.detachFromParent()
        } else {
            // 橫顯
            if (isActivityTablet) environmentComponent.release()
            // In landscape, the view with id currentLevel spans the width and keeps its own
            // wrapped height. With top and bottom both tied to the parent, it is centred
            // vertically. On tablets, release is called on the component first.
            constraintSet.constrainWidth(environmentComponent.currentLevel, 0)
            constraintSet.constrainHeight(environmentComponent.currentLevel, WRAP_CONTENT)
            constraintSet.connect(environmentComponent.currentLevel, TOP, PARENT_ID, TOP)
            constraintSet.connect(environmentComponent.currentLevel, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(environmentComponent.currentLevel, START, PARENT_ID, START)
            constraintSet.connect(environmentComponent.currentLevel, END, PARENT_ID, END)
        }

        // Tablets get large buttons in addition to, not instead of, the narrow or wide layout
        // chosen next by orientation.
        if (isActivityTablet) forwardRewindComponent.applyLargeButtons()
        if (orientation.invoke() == PORTRAIT) {
            forwardRewindComponent.applyNarrowLayout()
        } else {
            forwardRewindComponent.applyWideLayout()
        }
        constraintSet.constrainWidth(forwardRewindComponent.overlayViewId, 0)
        constraintSet.constrainHeight(forwardRewindComponent.overlayViewId, 0)
        constraintSet.connect(forwardRewindComponent.overlayViewId, TOP, PARENT_ID, TOP)
        constraintSet.connect(forwardRewindComponent.overlayViewId, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(forwardRewindComponent.overlayViewId, START, PARENT_ID, START)
        constraintSet.connect(forwardRewindComponent.overlayViewId, END, PARENT_ID, END)

        // On tablets, resetSize is applied before the full-size constraints.
        if (isActivityTablet) middle.resetSize()
        constraintSet.constrainWidth(middle.viewId, 0)
        constraintSet.constrainHeight(middle.viewId, 0)
        constraintSet.connect(middle.viewId, TOP, PARENT_ID, TOP)
        constraintSet.connect(middle.viewId, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(middle.viewId, START, PARENT_ID, START)
        constraintSet.connect(middle.viewId, END, PARENT_ID, END)

        // 標題欄
        if (orientation.invoke() == PORTRAIT) headerComponent.onDestroy()
        else headerComponent.onStop()
        // Portrait calls onDestroy and landscape calls onStop, and on tablets onStart then follows
        // in either orientation. Only width and top are constrained, so the header is pinned to
        // the top edge and keeps its cloned height.
        if (isActivityTablet) headerComponent.onStart()
        constraintSet.constrainWidth(headerComponent.getState(), 0)
        constraintSet.connect(headerComponent.getState(), TOP, PARENT_ID, TOP)
        constraintSet.connect(headerComponent.getState(), START, PARENT_ID, START)
        constraintSet.connect(headerComponent.getState(), END, PARENT_ID, END)

        // Footer
        if (isActivityTablet) footerComponent.hide()
        // Portrait stops and disables the footer, and landscape starts it. On tablets, hide is
        // called first in both orientations.
        if (orientation.invoke() == PORTRAIT) {
            footerComponent.stop()
            footerComponent.setEnabled(false)
        } else {
            footerComponent.start()
        }
        // The progress view is pinned to the bottom with a wrapped height, and its top is the
        // lower bound of the subtitle area set earlier.
        constraintSet.constrainWidth(footerComponent.progress, 0)
        constraintSet.constrainHeight(footerComponent.progress, WRAP_CONTENT)
        constraintSet.connect(footerComponent.progress, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(footerComponent.progress, START, PARENT_ID, START)
        constraintSet.connect(footerComponent.progress, END, PARENT_ID, END)

        // The lock button goes to the bottom in portrait and to the middle in landscape, while the
        // lock view itself fills the container.
        if (orientation.invoke() == PORTRAIT) lockComponent.moveLockToBottom()
        else lockComponent.moveLockToMiddle()
        constraintSet.constrainWidth(lockComponent.getViewId(), 0)
        constraintSet.constrainHeight(lockComponent.getViewId(), 0)
        constraintSet.connect(lockComponent.getViewId(), TOP, PARENT_ID, TOP)
        constraintSet.connect(lockComponent.getViewId(), BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(lockComponent.getViewId(), START, PARENT_ID, START)
        constraintSet.connect(lockComponent.getViewId(), END, PARENT_ID, END)

        /* 倍速 */
        if (orientation.invoke() == PORTRAIT) speedComponent.applyPhoneLayout()
        else speedComponent.applyTabletLayout(isActivityTablet)
        // Portrait uses applyPhoneLayout on any device. Landscape passes the tablet flag to
        // applyTabletLayout, so a landscape phone passes false.
        constraintSet.constrainWidth(speedComponent.containerId, 0)
        constraintSet.constrainHeight(speedComponent.containerId, 0)
        constraintSet.connect(speedComponent.containerId, TOP, PARENT_ID, TOP)
        constraintSet.connect(speedComponent.containerId, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(speedComponent.containerId, START, PARENT_ID, START)
        constraintSet.connect(speedComponent.containerId, END, PARENT_ID, END)

        /* Loading */
        constraintSet.constrainWidth(loadComponent.viewId, 0)
        constraintSet.constrainHeight(loadComponent.viewId, 0)
        constraintSet.connect(loadComponent.viewId, TOP, PARENT_ID, TOP)
        constraintSet.connect(loadComponent.viewId, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.connect(loadComponent.viewId, START, PARENT_ID, START)
        constraintSet.connect(loadComponent.viewId, END, PARENT_ID, END)

        /* 橫幅廣告 */
        bannerComponent?.let {
            constraintSet.constrainWidth(it.viewId, 0)
            constraintSet.constrainHeight(it.viewId, 0)
            constraintSet.connect(it.viewId, TOP, PARENT_ID, TOP)
            constraintSet.connect(it.viewId, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(it.viewId, START, PARENT_ID, START)
            constraintSet.connect(it.viewId, END, PARENT_ID, END)
        }

        /* 推薦廣告 */
        recommendComponent?.let {
            constraintSet.constrainWidth(it.viewId, 0)
            constraintSet.constrainHeight(it.viewId, 0)
            constraintSet.connect(it.viewId, TOP, PARENT_ID, TOP)
            constraintSet.connect(it.viewId, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(it.viewId, START, PARENT_ID, START)
            constraintSet.connect(it.viewId, END, PARENT_ID, END)
        }

        // Nothing changes on screen until applyTo writes all the collected constraints onto the
        // container's children in one pass.
        constraintSet.applyTo(container)
    }

    override fun dispose(done: () -> Unit) {
        // Disposing first stops every subscription, so no handler posts to the bus while views are
        // removed. Removal and the done callback are posted, so they run on the container's UI
        // thread after the current message.
        this.disposables.dispose()
        container.post {
            container.removeAllViews()
            done.invoke()
        }
    }

    /**
     * Each subscription is added to disposables. The sponsor chain uses safe calls, so nothing is
     * subscribed when that presenter is null.
     */
    override fun bindEvents() {
        /* 贊助廣告事件 */
        sponsorComponent?.observeBraleNixEvents()?.subscribe { handleSponsorEvent(it) }?.addTo(disposables)

        /* 音量亮度事件 */
        this.environmentComponent.overlayStates.subscribe { handleEnvironmentEvent(it) }.addTo(disposables)

        /* 控制按鈕事件 */
        this.middle.observeClicks().subscribe { this.handleMiddleEvent(it) }.addTo(disposables)

        /* 標題欄事件 */
        this.headerComponent.observeActions().subscribe { this.handleHeaderEvent(it) }.addTo(disposables)

        /* 進度條事件  */
        this.footerComponent.observeStates().subscribe { this.handleFooterEvent(it) }.addTo(disposables)

        /* 鎖定事件 */
        this.lockComponent.observeLockEvents().subscribe { this.handleLockEvent(it) }.addTo(disposables)

        /* 倍速事件  */
        this.speedComponent.observeSpeedEvents().subscribe { this.handleSpeedEvent(it) }.addTo(disposables)

        /* 錯誤事件  */
        this.loadComponent.observeState().subscribe { this.handleLoadEvent(it) }.addTo(disposables)
    }

    /**
     * Only impression events change anything, and other BraleNix events fall through to the empty
     * branch.
     */
    private fun handleSponsorEvent(event: BraleNixEvent) {
        when (event) {
            is BraleNixEvent.BraleNixImpressionEvent -> {
                // While an ad-pause impression is visible, everything is rejected. When it is
                // hidden, the predicate returns to the one for the current lock state.
                currentTheme = when (event.isVisibled) {
                    true -> RejectAllPredicate()
                    else -> if (playerStateParameter.isLock) PlaybackStatePredicate() else AcceptAllPredicate()
                }
            }
            else -> {}
        }
    }

    /**
     * Visible posts a LightUIState and Hidden posts a VolumeUIState, each with the inverse of the
     * stored showing flag. For example, lightIsShowing true gives LightUIState(false, true).
     */
    private fun handleEnvironmentEvent(state: PlayerOverlayState) {
        when (state) {
            is PlayerOverlayState.Visible -> eventBusFactory.post(
                PlayerUiEvent::class.java,
                PlayerUiEvent.LightUIState(!playerStateParameter.lightIsShowing, true)
            )
            is PlayerOverlayState.Hidden -> eventBusFactory.post(
                PlayerUiEvent::class.java,
                PlayerUiEvent.VolumeUIState(!playerStateParameter.volumeIsShowing, true)
            )
        }
    }

    /**
     * A tap posts PlayerEvents.Seeking, and no other ViewEvent is handled.
     */
    private fun handleMiddleEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.TappedEvent -> eventBusFactory.post(PlayerEvents::class.java, PlayerEvents.Seeking)
        }
    }

    /**
     * Only media route clicks are forwarded, and every other header action is ignored.
     */
    private fun handleHeaderEvent(action: ControlAction) {
        when (action) {
            is ControlAction.MediaRouteButtonClick -> eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.MediaRouteClick)
            else -> {}
        }
    }

    /**
     * Loading is forwarded as PlayerEvents.Ended, and Ended as a MainControllerState with the
     * state as triggerFrom. Other states do nothing.
     */
    private fun handleFooterEvent(state: PlaybackState) {
        when (state) {
            is PlaybackState.Loading -> eventBusFactory.post(PlayerEvents::class.java, PlayerEvents.Ended)
            is PlaybackState.Playing -> {
                // speedUIEvent is the toggled visibility of the speed panel. When speedUIisShow is
                // false, it is true, the panel opens and a SpeedSelectEvent is tracked; when
                // speedUIisShow is true, the panel closes and nothing is tracked.
                val speedUIEvent = !playerStateParameter.speedUIisShow

                if (speedUIEvent) {
                    // videoId is reported one-based, so btsPosition 0 is sent as "1".
                    MobileEventReceiver.eventReceiver().post(
                        event = SpeedSelectEvent(
                            dramaId = dramaId,
                            videoId = btsPosition.invoke().plus(1).toString(),
                            videoType = "behind_the_scenes"
                        )
                    )
                }

                // The sponsor UI is hidden, and the main controller is reported hidden with the
                // current lock flag and effectPlayer false.
                eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorUIState(false))
                eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.SpeedUIState(speedUIEvent))
                eventBusFactory.post(
                    PlayerState2::class.java,
                    PlayerState2.MainControllerState(false, playerStateParameter.isLock, effectPlayer = false)
                )
            }
            is PlaybackState.Ended -> eventBusFactory.post(
                PlayerState2::class.java,
                PlayerState2.MainControllerState(false, playerStateParameter.isLock, triggerFrom = state)
            )
            else -> {}
        }
    }

    private fun handleLockEvent(event: PlayerLockEvent) {
        when (event) {
            is PlayerLockEvent.LockToggleEvent -> {
                // The new lock value is the inverse of the stored flag. For example, isLock false
                // gives result true, currentTheme becomes PlaybackStatePredicate, and the posted
                // MainControllerState carries true with triggerFromLockButton set.
                val result = !playerStateParameter.isLock
                updateLockState(result)
                eventBusFactory.post(
                    PlayerState2::class.java,
                    PlayerState2.MainControllerState(true, result, triggerFromLockButton = true, effectPlayer = true)
                )
            }
        }
    }

    private fun handleSpeedEvent(event: SpeedEvent) {
        when (event) {
            is SpeedEvent.CloseEvent -> {
                // Closing hides the speed panel and reports the main controller visible with the
                // unchanged lock flag.
                eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.SpeedUIState(false))
                eventBusFactory.post(
                    PlayerState2::class.java,
                    PlayerState2.MainControllerState(true, playerStateParameter.isLock, triggerFrom = event)
                )
            }

            is SpeedEvent.ItemSelect -> {
                when {
                    // Locked speed entries are ignored entirely: nothing is tracked, the selection
                    // is unchanged and the panel stays open.
                    event.selectedData.locked -> Unit
                    else -> {
                        // Tracking and the list update happen only for an entry that is not
                        // already selected. Reselecting the current entry skips them but still
                        // runs the three posts below.
                        if (!event.selectedData.selected) {
                            MobileEventReceiver.eventReceiver().post(
                                event = PlaybackSpeedChangeEvent(
                                    dramaId = dramaId,
                                    speed = event.selectedData.speedValue.toString(),
                                    videoId = btsPosition.invoke().plus(1).toString(),
                                    videoType = "behind_the_scenes"
                                )
                            )
                            // Marks the entries equal by == to the chosen one and clears the rest.
                            // With speeds 0.5, 1.0 and 1.5 and 1.0 selected, choosing 1.5 leaves
                            // only 1.5 selected.
                            playerStateParameter.speedList.forEach { it.selected = event.selectedData == it }
                            eventBusFactory.post(
                                PlayerUiEvent::class.java,
                                PlayerUiEvent.SpeedDataUpdate(
                                    isEnable = playerStateParameter.speedEnable,
                                    data = playerStateParameter.speedList
                                )
                            )
                        }
                        // Every unlocked choice is sent as SpeedSelected. The panel is then closed
                        // and the sponsor UI shown again.
                        eventBusFactory.post(PlayerEvents::class.java, PlayerEvents.SpeedSelected(event.selectedData))
                        eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.SpeedUIState(false))
                        eventBusFactory.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorUIState(true))
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Only a retry click is handled, posting PlayerEvents.Resumed.
     */
    private fun handleLoadEvent(state: OverlayState) {
        when (state) {
            is OverlayState.RetryClicked -> eventBusFactory.post(PlayerEvents::class.java, PlayerEvents.Resumed)
            else -> {}
        }
    }

    /**
     * Locked gives PlaybackStatePredicate and unlocked gives AcceptAllPredicate. Either one
     * overwrites a RejectAllPredicate set by a visible impression.
     */
    private fun updateLockState(isLock: Boolean) {
        currentTheme = when (isLock) {
            true -> PlaybackStatePredicate()
            else -> AcceptAllPredicate()
        }
    }

    /**
     * Does nothing on a null view or one without a ViewGroup parent. In portrait it takes the
     * environment view out of the layout.
     */
    private fun View?.detachFromParent() {
        this?.apply {
            if (parent != null && parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
        }
    }
}
