/*
 * Builds the device-limit panel from ButtonRowBinding, attaches it hidden to the given container,
 * and turns its two buttons into ActionEvent posts on the event bus. bindDevices refills the inner
 * list with one text row per device, and show then makes the root visible; the controller calls
 * them in that order.
 */
package app.ui.zentarel

import util.DimensionUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.ButtonRowBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice

class ZentaRelView(
    container: ViewGroup,
    eventBus: EventBus
) : ViewTransition<Unit>(container) {

    private val binding: ButtonRowBinding
    val rootId: Int

    init {
        val inflater = LayoutInflater.from(container.context)

        binding = ButtonRowBinding.inflate(inflater, container, false)
        rootId = binding.root.id
        // Hidden before it is attached, so the panel stays out of sight until bindDevices and show
        // run.
        hide()
        container.addView(binding.root)

        binding.actionButton.setOnClickListener { onRetryClicked(eventBus, it) }
        binding.button.setOnClickListener { onDismissClicked(eventBus, it) }
    }

    private fun onRetryClicked(eventBus: EventBus, view: View) {
        // The retry event carries the primary button's label text from string resources.
        val remind = view.context.getString(R.string.playback_auth_primary_button)
        eventBus.post(ActionEvent::class.java, ActionEvent.RetryClick(remind))
    }

    private fun onDismissClicked(eventBus: EventBus, view: View) {
        eventBus.post(ActionEvent::class.java, ActionEvent.DismissClick)
    }

    private fun clearContainer() {
        binding.container.removeAllViewsInLayout()
    }

    /**
     * withAnimation is ignored, and the root goes GONE at once.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.visibility = View.GONE
    }

    fun bindDevices(infoList: List<ZentaRelDevice>) {
        val context = binding.label.context
        binding.label.text = context.getString(R.string.playback_auth_title)
        // Clearing first stops rows from an earlier call piling up on a later bind.
        clearContainer()
        for (info in infoList) {
            val container = binding.container
            val item = LayoutInflater.from(container.context)
                .inflate(R.layout.item_playback_auth_action, container, false)
            // A row whose inflated root is not a TextView is dropped without being added.
            if (item is TextView) {
                item.text = item.context.getString(R.string.playback_auth_message, info.deviceName, info.dramaName)
                container.addView(item)
            }
        }
    }

    fun setWideLayout() {
        // Does nothing when the container has no layout params yet.
        binding.container.layoutParams?.width = DimensionUtil.dpToPx(375f)
    }

    fun setNarrowLayout() {
        binding.container.layoutParams?.width = DimensionUtil.dpToPx(252f)
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
    }
}
