/*
 * Inflates a container into the given ViewGroup and fills it with one screen at a time: a settings
 * prompt, a login prompt or a pin entry screen. Buttons do not act directly but emit AuthAction
 * events on the EventBus, and the presenter and any other subscribers react to them. A VerifyError
 * then comes back through the presenter to resetPinInput. The binding fields keep the latest
 * inflated screens so later calls can still reach their widgets.
 */
package childlock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ContainerBinding2
import app.ui.binding.PinCodeScreenBinding
import app.ui.binding.ToolbarCardBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.account.ChildLock
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.image.load.ImageLoader
import app.player.event2.AuthAction
import util.ImageUrls

open class ChildLockView(
        container: ViewGroup,
        private val eventBus: EventBus,
) : ViewTransition<Unit>(container) {
    /**
     * Inflated with attachToRoot false and then added by hand, so the container becomes a child of
     * the passed ViewGroup as soon as this object is constructed.
     */
    val binding = ContainerBinding2.inflate(LayoutInflater.from(container.context), container, false)
            .also {
                container.addView(it.root)
            }
    /**
     * Read once at construction and exposed through viewId, which the presenter passes on as its
     * own viewId.
     */
    private val containerId = binding.root.id

    /**
     * These three hold the most recently inflated screen of each kind. Each show call reassigns
     * its field, but removeAllViews in showAlert does not null them.
     */
    private var settingsBinding: ToolbarCardBinding? = null
    private var pinBinding: PinCodeScreenBinding? = null
    private var loginBinding: ToolbarCardBinding? = null

    override fun hide(withAnimation: Boolean) {

    }

    open val viewId: Int
        get() = containerId

    fun showAlert(alertType: ChildLock.AlertType, posterUrl: String?) {
        // Clearing first means each call replaces whatever screen was shown. For any AlertType
        // without a branch, the container is left empty.
        binding.root.removeAllViews()
        when (alertType) {
            ChildLock.AlertType.SETTINGS -> showSettingsPrompt(posterUrl)
            ChildLock.AlertType.INPUT -> showInputPin()
            ChildLock.AlertType.LOGIN -> showLoginPrompt(posterUrl)
            else -> {
            }
        }
    }


    /**
     * Before showInputPin has run, pinBinding is null and the safe calls make this a no-op.
     * Otherwise it shows the subtitle and clears the entered digits so the user can retry.
     */
    fun resetPinInput() {
        this.pinBinding?.subtitle?.setVisibility(View.VISIBLE)
        this.pinBinding?.pinCode?.clearPin()
    }

    /**
     * Uses the same ToolbarCardBinding layout as the settings prompt, but hides the primary button
     * so the secondary button is the only action.
     */
    private fun showLoginPrompt(posterUrl: String?) {
        loginBinding = ToolbarCardBinding.inflate(LayoutInflater.from(binding.root.context), binding.root, false)
        loginBinding?.badgeIcon?.let {
            // The poster is loaded only when posterUrl is non-null. Otherwise badgeIcon keeps
            // whatever the layout gives it.
            posterUrl?.apply {
                ImageLoader.with(this@ChildLockView.container.context)
                        .load(ImageUrls.buildUrl(posterUrl, "originals"))
                        .centerCrop().into(it)
            }
        }
        loginBinding?.primaryButton?.setVisibility(View.GONE)
        loginBinding?.caption?.setText(container.context.getString(R.string.parental_alert_login_caption))
        loginBinding?.headline?.setText(container.context.getString(R.string.parental_alert_login_headline))
        loginBinding?.secondaryButton?.setText(container.context.getString(R.string.pop_up_auth_submit))
        loginBinding?.secondaryButton?.setOnClickListener {
            // ToLogin carries the text of the pop_up_auth_submit string, the same text set on the
            // button above.
            eventBus.emit(
                    AuthAction::class.java,
                    AuthAction.ToLogin(
                            container.context.getString(R.string.pop_up_auth_submit)
                    )
            )
        }
        loginBinding?.primaryIcon?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.Cancel
            )
        }
        binding.root.addView(loginBinding?.root)
    }

    /**
     * Two-button variant of the card: the primary button leads to settings, and the secondary one
     * emits AutoClose.
     */
    private fun showSettingsPrompt(posterUrl: String?) {
        settingsBinding = ToolbarCardBinding.inflate(LayoutInflater.from(binding.root.context), binding.root, false)
        settingsBinding?.badgeIcon?.let {
            posterUrl?.apply {
                ImageLoader.with(this@ChildLockView.container.context)
                        .load(ImageUrls.buildUrl(posterUrl, "originals"))
                        .centerCrop().into(it)
            }

        }
        settingsBinding?.caption?.setText(container.context.getString(R.string.parental_alert_settings_caption))
        settingsBinding?.headline?.setText(container.context.getString(R.string.parental_alert_settings_headline))
        settingsBinding?.primaryButton?.setText(container.context.getString(R.string.parental_alert_settings_as))
        settingsBinding?.secondaryButton?.setText(container.context.getString(R.string.parental_alert_settings_nothx))
        settingsBinding?.secondaryButton?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.AutoClose
            )
        }
        // ToSettings carries the primary button's text, read at click time.
        settingsBinding?.primaryButton?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.ToSettings(
                    settingsBinding?.primaryButton?.text.toString()
            )
            )
        }
        // The close icon emits Cancel, just as on the login prompt and the pin screen.
        settingsBinding?.primaryIcon?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.Cancel
            )
        }

        binding.root.addView(settingsBinding?.root)
    }


    private fun showInputPin() {
        // At wrap size, with all four edges constrained to the parent, the pin screen is centred
        // in the container.
        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        pinBinding = PinCodeScreenBinding.inflate(LayoutInflater.from(binding.root.context), binding.root, false)
        pinBinding?.root?.let {
            // Params must be set here because inflation with attachToRoot false does not add the
            // screen to the container.
            pinBinding?.root?.layoutParams = params
        }
        pinBinding?.description?.setVisibility(View.VISIBLE)
        pinBinding?.description?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.ToForget
            )
        }
        pinBinding?.icon?.setOnClickListener {
            eventBus.emit(
                    AuthAction::class.java, AuthAction.Cancel
            )
        }
        // When the pin widget reports a complete entry, the value is emitted as VerifyInput for
        // other subscribers to check.
        pinBinding?.pinCode?.setOnCompleteListener { value ->
            eventBus.emit(
                    AuthAction::class.java,
                    AuthAction.VerifyInput(
                            value
                    )
            )
        }
        // Tapping outside the pin input hides the soft keyboard
        binding.root.setOnClickListener {
            (container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                hideSoftInputFromWindow(binding.root.windowToken, 0)
            }
        }

        binding.root.addView(pinBinding?.root)
    }
}
