package player.ad

import android.graphics.Rect
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.PathInterpolator
import com.welsavo.app.brivetec.R

/**
 * Controls the visibility and enabledness of a set of buttons depending on whether [adView] is
 * visible on screen.
 *
 * Buttons can be requested to be visible using [setButtonRequested]. A requested button is only
 * shown and enabled while [adView] is not visible. When [adView] becomes visible, the requested
 * buttons are disabled and animated out; when it is hidden again, they are animated back in.
 *
 * @property adView A view that should be tracked for visibility.
 * @param buttons A list of [View]s to control its visibility and enabled.
 * @property onHasRequestedButtonChanged Called whenever the controller's button status has changed
 * from false to true and vice-versa.
 */
internal class AdButtonController(
    private val adView: View,
    buttons: List<View>,
    private val onHasRequestedButtonChanged: (Boolean) -> Unit
) {
    // Store a set of button views, with the initial mapping being that the button is
    // requested to be hidden (false here).
    private val buttonStates: MutableMap<View, Boolean> = buttons.associateWithTo(
        LinkedHashMap()
    ) {
        false
    }

    /**
     * Starts as false, so if the first updateVisibility() finds the ad hidden it changes nothing;
     * buttons stay as setButtonRequested left them.
     */
    private var adVisible = false
    private val visibleRect = Rect()

    fun updateVisibility() {
        // A zero-height ad view counts as not visible, whatever getLocalVisibleRect reports.
        val isAdVisible = adView.height > 0 && adView.getLocalVisibleRect(visibleRect)
        // Only a change in ad visibility animates, so repeated calls in the same state do not
        // restart animations.
        if (isAdVisible != adVisible) {
            adVisible = isAdVisible
            // Only buttons whose requested state is true are animated; the others stay hidden.
            val requestedButtons = LinkedHashMap<View, Boolean>()
            // Add all buttons that are requested to be visible.
            for ((button, isVisible) in buttonStates.entries) {
                if (isVisible) {
                    requestedButtons[button] = isVisible
                }
            }
            for (button in requestedButtons.keys) {
                if (isAdVisible) {
                    hideButton(button)
                } else {
                    showButton(button)
                }
            }
        }
    }

    fun setButtonRequested(button: View, isVisible: Boolean) {
        // The callback fires only when the set goes from no requested buttons to some, or back.
        val hasRequestedButtonsBefore = buttonStates.containsValue(true)
        buttonStates[button] = isVisible
        val hasRequestedButtons = buttonStates.containsValue(true)

        if (hasRequestedButtons != hasRequestedButtonsBefore) {
            onHasRequestedButtonChanged(hasRequestedButtons)
        }

        // Cancelling drops a pending hide, so its end action cannot set the view GONE after this
        // call. The pose is reset and visibility is set directly, without animating.
        button.animate().cancel()
        applyPose(button, shownPose)
        setButtonShown(button, isVisible && !adVisible)
    }

    private fun showButton(view: View) {
        // A view that is still visible, for example mid-hide, animates from its current pose. A
        // GONE view is moved to the hidden pose first, so it animates in.
        if (view.visibility != View.VISIBLE) {
            applyPose(view, hiddenPose)
            view.visibility = View.VISIBLE
        }

        view.isEnabled = true
        animatePose(view, shownPose).start()
    }

    private fun hideButton(view: View) {
        // Disabled at once, so the button cannot be tapped while it fades out.
        view.isEnabled = false

        animatePose(view, hiddenPose)
            .withEndAction {
                hideView(view)
            }
            .start()
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    private fun setButtonShown(view: View, isShown: Boolean) {
        view.visibility = if (isShown) View.VISIBLE else View.GONE
        view.isEnabled = isShown
    }

    private fun animatePose(view: View, pose: Pose): ViewPropertyAnimator {
        // Replaces any running animation, so a pending hide end action does not run after a show
        // starts.
        view.animate().cancel()
        return view.animate()
            .alpha(pose.alpha)
            .translationY(pose.translationY)
            .scaleX(pose.scale)
            .scaleY(pose.scale)
            .setDuration(200L)
            .setInterpolator(interpolator)
    }

    private fun applyPose(view: View, pose: Pose) {
        view.alpha = pose.alpha
        view.translationY = pose.translationY
        view.scaleX = pose.scale
        view.scaleY = pose.scale
    }

    private class Pose(val alpha: Float, val translationY: Float, val scale: Float)

    private val shownPose = Pose(
        alpha = 1f,
        translationY = 0f,
        scale = 1f
    )

    /**
     * Read from adView's resources when the controller is built.
     */
    private val hiddenPose = Pose(
        alpha = 0f,
        translationY = adView.resources.getDimension(R.dimen.player_overlay_ad_hover_translation_y),
        scale = 0.82f
    )

    private val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
}
