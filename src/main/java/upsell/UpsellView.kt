/*
 * Inflates a button row into the container, fills it through setters, and toggles its visibility.
 * It turns taps on its action button and leading icon into UpsellEvents carrying the last type
 * set.
 */
package upsell

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.ButtonRowBinding2
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition

class UpsellView(container: ViewGroup, eventBus: EventBus) : ViewTransition<Unit>(container) {

    private val binding: ButtonRowBinding2
    private val viewId: Int
    private var type: UpsellType? = null

    init {
        val inflater = LayoutInflater.from(container.context)
        // Inflated with attachToParent false and added explicitly below, after it has been hidden,
        // so it does not appear before show.
        binding = ButtonRowBinding2.inflate(inflater, container, false)
        viewId = binding.root.id
        hide()

        container.addView(binding.root)

        binding.actionButton.setOnClickListener {
            // While type is null, as before the first setType, a tap posts nothing.
            type?.let { eventBus.post(UpsellEvent::class.java, UpsellEvent.ButtonClick(it)) }
        }
        // The leading icon acts as the close control and posts CloseClick.
        binding.leadingIcon.setOnClickListener {
            type?.let { eventBus.post(UpsellEvent::class.java, UpsellEvent.CloseClick(it)) }
        }
    }

    /**
     * withAnimation is ignored; visibility is switched off at once.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.isVisible = false
    }

    fun getViewId() = viewId

    fun setButtonText(text: String) {
        binding.actionButton.text = text
    }

    fun setDescription(description: String) {
        binding.title.text = description
    }

    /**
     * The when is an expression over a sealed class, so a new UpsellType fails to compile until it
     * gets an icon here.
     */
    fun setIcon(type: UpsellType) {
        val icon = when (type) {
            is UpsellType.EpisodeNeedVip, is UpsellType.EpisodeNeedVoucher -> R.drawable.ic_premium_16
            is UpsellType.ResolutionNeedLogin -> R.drawable.ic_sign_in_upsell
            is UpsellType.ChangeSubtitleNeedsLogin,
            is UpsellType.DualSubtitleNeedsVip,
            is UpsellType.SubtitleSettingsNeedsLogin,
            is UpsellType.SubtitleSizeNeedsVip,
            is UpsellType.PipNeedVip,
            is UpsellType.ResolutionNeedVip -> R.drawable.ic_upsell_premium
        }
        binding.trailingIcon.setImageResource(icon)
    }

    fun setTitle(title: String) {
        // The title goes into the subtitle view, and the description into the title view.
        binding.subtitle.text = title
    }

    fun setType(type: UpsellType) {
        this.type = type
    }

    fun show() {
        binding.root.isVisible = true
    }
}
