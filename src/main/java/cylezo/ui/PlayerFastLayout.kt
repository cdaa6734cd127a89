/*
 * Creates the fast player's UI controllers inside the root, control and sponsor containers and
 * arranges them with ConstraintSet edits, including a channel sidebar that slides in from the
 * right. Every controller field starts null and is filled by setupLayout, initPanels, showPopup or
 * initSponsorPanel. The constraint methods skip any field still null, so they only take effect
 * after the matching build step. setControlsVisible stops time-bar updates, animates the sidebar
 * in or out over 400 ms, and uses the transition's start and end to slide the time bar and restart
 * its updates.
 */
package cylezo.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import fastcontrol.ControlsBlockController
import fastcontrol.FastCountdownController
import fastcontrol.FastFullscreenController
import fastcontrol.FastGestureController
import fastcontrol.FastImageController
import fastcontrol.FastListController
import fastcontrol.FastNoticeController
import fastcontrol.FastOverlayController
import fastcontrol.FastPopupController
import fastcontrol.FastProgressController
import fastcontrol.FastStatusController
import fastcontrol.FastTitleController
import app.mission.sticker.TorreVanPresenter
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import app.orientation.Orientation
import app.platform.ResourceProvider
import redux.Store
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

@SuppressLint("UnsafeOptInUsageError")
class PlayerFastLayout(
    private val root: ConstraintLayout,
    private val playerContainer: RelativeLayout,
    private val sponsorContainer: ViewGroup,
    private val controlContainer: ConstraintLayout,
    private val store: Store<PlayerFastState>,
    private val resourceProvider: ResourceProvider,
) {
    /**
     * Each field is null until its build method runs; the constraint and visibility methods treat
     * null as absent and skip it.
     */
    private var infoPanel: FastNoticeController? = null
    private var bottomBar: FastGestureController? = null
    private var controlsBlock: ControlsBlockController? = null
    private var progressBar: FastTitleController? = null
    private var sidebarView: FastListController? = null
    private var overlayView: FastStatusController? = null
    private var headerView: FastOverlayController? = null
    private var footerView: FastProgressController? = null
    private var fullscreenView: FastFullscreenController? = null
    private var popupPanel: FastPopupController? = null
    private var sponsorPanel: FastImageController? = null
    private var leftPanel: TorreVanPresenter? = null
    private var rightPanel: FastCountdownController? = null

    /**
     * Adapts two callbacks to the transition listener: onTransitionStart runs onStart, onTransitionEnd runs onEnd, and the other
     * three callbacks do nothing.
     */
    private fun createTransitionListener(
        onStart: () -> Unit,
        onEnd: () -> Unit,
    ): Transition.TransitionListener {
        return object : Transition.TransitionListener {
            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
                onStart()
            }

            override fun onTransitionEnd(transition: Transition) {
                onEnd()
            }
        }
    }

    /**
     * Does nothing for a null view or for a view whose parent is not a ViewGroup.
     */
    private fun removeFromParent(view: View?) {
        val parentView = view?.parent
        if (parentView != null && parentView is ViewGroup) {
            parentView.removeView(view)
        }
    }

    /**
     * Builds only the panels still missing, both inside controlContainer, so repeated calls keep
     * the existing instances.
     */
    fun initPanels() {
        if (leftPanel == null) {
            val missionLayout = controlContainer
            val missionStore = store
            leftPanel = TorreVanPresenter(missionLayout, missionStore)
        }
        if (rightPanel == null) {
            val overlayLayout = controlContainer
            val overlayStore = store
            rightPanel = FastCountdownController(overlayLayout, overlayStore)
        }
    }

    /**
     * Has no null check: each call creates fresh controllers and replaces the stored references.
     * The sidebar, status and fullscreen controllers attach to root; the rest attach to
     * controlContainer.
     */
    fun setupLayout() {
        val headerLayout = controlContainer
        val headerStore = store
        headerView = FastOverlayController(headerLayout, headerStore)

        val infoLayout = controlContainer
        val infoStore = store
        infoPanel = FastNoticeController(infoLayout, infoStore)

        val footerLayout = controlContainer
        val footerStore = store
        bottomBar = FastGestureController(footerLayout, footerStore)

        val controlBoxLayout = controlContainer
        val controlBoxStore = store
        controlsBlock = ControlsBlockController(controlBoxLayout, controlBoxStore)

        val progressBarLayout = controlContainer
        val progressBarStore = store
        progressBar = FastTitleController(progressBarLayout, progressBarStore)

        val sidebarLayout = root
        val sidebarStore = store
        sidebarView = FastListController(sidebarLayout, sidebarStore)

        val overlayLayout = root
        val overlayStore = store
        overlayView = FastStatusController(overlayLayout, overlayStore)

        val watermarkLayout = controlContainer
        val watermarkStore = store
        footerView = FastProgressController(watermarkLayout, watermarkStore)

        val fullscreenLayout = root
        val fullscreenStore = store
        fullscreenView = FastFullscreenController(fullscreenLayout, fullscreenStore)
        
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints of root's children, and the edits below then
        // modify that copy.
        constraintSet.clone(root)
        
        // it.count serves as the sidebar's view id. Side codes are ConstraintSet's: 3 top, 4
        // bottom, 6 start, 7 end. The sidebar spans root's height with its start on root's end, so
        // it begins just past the right edge. The player and control containers end where the
        // sidebar starts, so they narrow when it moves in.
        sidebarView?.let {
            constraintSet.connect(it.count, 3, root.id, 3)
            constraintSet.connect(it.count, 4, root.id, 4)
            constraintSet.connect(it.count, 6, root.id, 7)
            constraintSet.clear(playerContainer.id, 7)
            constraintSet.connect(playerContainer.id, 7, it.count, 6)
            constraintSet.clear(controlContainer.id, 7)
            constraintSet.connect(controlContainer.id, 7, it.count, 6)
        }
        
        constraintSet.applyTo(root)
    }

    /**
     * Builds and constrains the popup only once; after hidePopup clears the field, the next call
     * builds it again. A target id of 0 means the parent, so the popup sits at the top of
     * controlContainer and spans its width.
     */
    fun showPopup() {
        if (popupPanel == null) {
            val subtitleLayout = controlContainer
            val subtitleStore = store
            popupPanel = FastPopupController(subtitleLayout, subtitleStore)
            
            val constraintSet = ConstraintSet()
            constraintSet.clone(controlContainer)
            
            popupPanel?.let {
                constraintSet.connect(it.viewId, 3, 0, 3)
                constraintSet.connect(it.viewId, 6, 0, 6)
                constraintSet.connect(it.viewId, 7, 0, 7)
            }
            constraintSet.applyTo(controlContainer)
        }
    }


    /**
     * A second call keeps the existing panel in sponsorContainer.
     */
    fun initSponsorPanel() {
        if (sponsorPanel == null) {
            val loginMenuLayout = sponsorContainer
            val loginMenuStore = store
            sponsorPanel = FastImageController(loginMenuLayout, loginMenuStore)
        }
    }

    /**
     * Builds the sponsor panel if it is not there yet and shows the logo's image in it.
     */
    fun showSponsorLogo(logo: QuavoNiaSponsorLogo) {
        initSponsorPanel()
        sponsorPanel?.imageView?.let {
            it.loadImage(logo.metadata.logo.url)
            it.show()
        }
    }

    /**
     * Detaches the popup view from its parent and forgets the controller, so the next showPopup
     * rebuilds it.
     */
    fun hidePopup() {
        popupPanel?.popupView?.binding?.container?.let { removeFromParent(it) }
        popupPanel = null
    }

    /**
     * Same pattern for the sponsor image; showSponsorLogo recreates the panel afterwards.
     */
    fun hideSponsorPanel() {
        sponsorPanel?.imageView?.root?.let { removeFromParent(it) }
        sponsorPanel = null
    }

    /**
     * Needs initPanels first. The left panel gets size 0 (match constraint) and all four sides on
     * the parent, so it fills controlContainer. The right panel is wrap content (-2), pinned to
     * the top with start and end on the parent, which centers it horizontally.
     */
    fun applyPanelConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(controlContainer)
        
        leftPanel?.let {
            constraintSet.constrainWidth(it.viewId, 0)
            constraintSet.constrainHeight(it.viewId, 0)
            constraintSet.connect(it.viewId, 3, 0, 3)
            constraintSet.connect(it.viewId, 4, 0, 4)
            constraintSet.connect(it.viewId, 6, 0, 6)
            constraintSet.connect(it.viewId, 7, 0, 7)
        }

        rightPanel?.let {
            constraintSet.constrainWidth(it.count, -2)
            constraintSet.constrainHeight(it.count, -2)
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
        }
        
        constraintSet.applyTo(controlContainer)
    }

    /**
     * Pins the built controllers inside controlContainer. Header, info panel, bottom bar and
     * footer get all four sides. The sponsor panel goes to the top-end corner, the progress bar to
     * the top centered horizontally, and the controls block to the bottom centered horizontally.
     */
    fun applyOrientation(orientation: Orientation) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(controlContainer)
        
        headerView?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 4, 0, 4)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
        }

        sponsorPanel?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 7, 0, 7)
        }

        infoPanel?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
            constraintSet.connect(it.count, 4, 0, 4)
        }

        progressBar?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
        }

        bottomBar?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 4, 0, 4)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
        }

        controlsBlock?.let {
            constraintSet.connect(it.viewId, 4, 0, 4)
            constraintSet.connect(it.viewId, 6, 0, 6)
            constraintSet.connect(it.viewId, 7, 0, 7)
        }

        footerView?.let {
            constraintSet.connect(it.count, 3, 0, 3)
            constraintSet.connect(it.count, 4, 0, 4)
            constraintSet.connect(it.count, 6, 0, 6)
            constraintSet.connect(it.count, 7, 0, 7)
        }
        
        constraintSet.applyTo(controlContainer)
    }

    fun setControlsVisible(isShow: Boolean) {
        // Time-bar updates are stopped before the animation, and the transition's end callback
        // starts them again.
        controlsBlock?.playerControls?.stopTimeBarUpdates()

        if (isShow) {
            sidebarView?.let {
                val transition = TransitionSet()
                transition.addListener(
                    createTransitionListener(
                        onStart = { onShowStart() },
                        onEnd = { onShowEnd() },
                    )
                )
                transition.addTransition(ChangeBounds())
                transition.setDuration(400)
                transition.setInterpolator(DecelerateInterpolator())
                // Begun before applyTo, so the constraint change below is animated with
                // ChangeBounds over 400 ms.
                TransitionManager.beginDelayedTransition(root, transition)
                val constraintSet = ConstraintSet()
                constraintSet.clone(root)
                // Showing drops the sidebar's start link and puts its end on the parent's end. It
                // then sits against the right edge, and the containers tied to its start narrow.
                constraintSet.clear(it.count, 6)
                constraintSet.connect(it.count, 7, 0, 7)
                constraintSet.applyTo(root)
            }
        } else {
            sidebarView?.let {
                val transition = TransitionSet()
                transition.addListener(
                    createTransitionListener(
                        onStart = { onHideStart() },
                        onEnd = { onHideEnd() },
                    )
                )
                transition.addTransition(ChangeBounds())
                transition.setDuration(400)
                transition.setInterpolator(DecelerateInterpolator())
                TransitionManager.beginDelayedTransition(root, transition)
                val constraintSet = ConstraintSet()
                constraintSet.clone(root)
                // Hiding reverses this: the start goes back onto the parent's end, leaving the
                // sidebar just outside the right edge.
                constraintSet.clear(it.count, 7)
                constraintSet.connect(it.count, 6, 0, 7)
                constraintSet.applyTo(root)
            }
        }
    }

    /**
     * Slides the time bar left as the sidebar starts to enter; onHideStart slides it right.
     */
    private fun onShowStart() {
        controlsBlock?.also { controller ->
            controller.playerControls?.slideTimeBarLeft()
        }
    }

    /**
     * Both end callbacks restart the updates that setControlsVisible stopped.
     */
    private fun onShowEnd() {
        controlsBlock?.also { controller ->
            controller.playerControls?.startTimeBarUpdates()
        }
    }

    private fun onHideStart() {
        controlsBlock?.also { controller ->
            controller.playerControls?.slideTimeBarRight()
        }
    }

    private fun onHideEnd() {
        controlsBlock?.also { controller ->
            controller.playerControls?.startTimeBarUpdates()
        }
    }
}
