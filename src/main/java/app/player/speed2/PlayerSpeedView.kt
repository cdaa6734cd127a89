/*
 * Inflates a speed list overlay into the given container, slides it in and out, and reports user
 * input on the event bus: row taps post ItemSelect, container taps post CloseEvent and
 * scroll-state changes post ItemScroll. Rows arrive through submitItems and are drawn by
 * SpeedListAdapter. applyTabletLayout and applyPhoneLayout rewrite the container's constraints and
 * set expanded, which picks the slide axis for animateShow and hide. Because expanded starts true,
 * the panels slide along X until applyPhoneLayout runs.
 */
package app.player.speed2

import util.DimensionUtil
import base.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.RecyclerImageBinding

class PlayerSpeedView(container: ViewGroup, eventBus: EventBus) : ViewTransition<Unit>(container) {
    companion object

    /**
     * Inflated without attaching; the init block adds the root to the container itself before
     * wiring listeners.
     */
    private val binding = RecyclerImageBinding.inflate(LayoutInflater.from(container.context), container, false)
    val containerId = binding.root.id

    // Slides along X in the tablet layout and along Y in the phone layout
    private var expanded = true

    private val adapter = SpeedListAdapter()

    init {
        container.addView(binding.root)
        // Taps on binding.container that the list does not consume post CloseEvent. hide and
        // animateShow toggle its clickability, so these taps only count while the panel is shown.
        binding.container.setOnClickListener { onCloseClick(eventBus, it) }
        adapter.setItemClickListener(SpeedItemClickListener(eventBus))
        binding.itemList.addOnScrollListener(ScrollStateListener(eventBus))
        binding.itemList.layoutManager = LinearLayoutManager(container.context)
        binding.itemList.adapter = adapter
    }

    private fun onCloseClick(eventBus: EventBus, view: View) {
        eventBus.post(SpeedEvent::class.java, SpeedEvent.CloseEvent)
    }

    /**
     * Targets are absolute, not relative. For an overlay 400px wide, hide moves translationX to
     * 400 and animateShow moves it to -400. Sizes are read at call time, so before the first
     * layout pass both are 0 and nothing moves.
     */
    private fun translateOut(view: View) {
        if (expanded) {
            view.animate().translationX(binding.overlay.width.toFloat()).setDuration(300).start()
        } else {
            view.animate().translationY(binding.overlay.height.toFloat()).setDuration(300).start()
        }
    }

    /**
     * Negative offsets bring back into view a panel that the layouts pin past the parent's end or
     * bottom edge.
     */
    private fun translateIn(view: View) {
        if (expanded) {
            view.animate().translationX(-binding.overlay.width.toFloat()).setDuration(300).start()
        } else {
            view.animate().translationY(-binding.overlay.height.toFloat()).setDuration(300).start()
        }
    }

    /**
     * Clickability is dropped first, so the container stops posting CloseEvent as soon as the
     * slide-out starts.
     */
    override fun hide(withAnimation: Boolean) {
        binding.container.isClickable = false
        translateOut(binding.overlay)
        translateOut(binding.coverImage)
        translateOut(binding.itemList)
    }

    fun animateShow() {
        binding.container.isClickable = true
        translateIn(binding.overlay)
        translateIn(binding.coverImage)
        translateIn(binding.itemList)
    }

    fun submitItems(data: List<SpeedItem>) {
        adapter.submitList(data)
    }

    /**
     * Builds a fixed-width, full-height column with the list stretched across it, and hides the
     * cover image. The overlay background is left alone, so a gradient set by an earlier
     * applyPhoneLayout remains.
     */
    fun applyTabletLayout(isTablet: Boolean) {
        expanded = true
        binding.coverImage.visibility = View.GONE
        val constraintSet = ConstraintSet().apply {
            // clone copies every child's current constraints, so only overlay and itemList are
            // rewritten; clear drops each one's old constraints first.
            clone(binding.container)
            binding.overlay.let { overlay ->
                clear(overlay.id)
                constrainWidth(
                    overlay.id,
                    overlay.resources.getDimension(R.dimen.vod_vertical_speed_overlay_width).toInt()
                )
                constrainHeight(overlay.id, ConstraintSet.MATCH_CONSTRAINT)
                connect(
                    overlay.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    overlay.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                // Pinning START to the parent's END puts the column wholly beyond the end edge
                // until translateIn shifts it back by its width.
                connect(
                    overlay.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
            }
            binding.itemList.let { itemList ->
                clear(itemList.id)
                val topMargin = DimensionUtil.dpToPx(0f)
                itemList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = topMargin
                }
                // setPadding keeps left and right and replaces top and bottom with absolute
                // values, so repeated calls never accumulate padding.
                val paddingTop = DimensionUtil.dpToPx(56f)
                val paddingBottom = DimensionUtil.dpToPx(0f)
                itemList.setPadding(itemList.paddingLeft, paddingTop, itemList.paddingRight, paddingBottom)
                constrainWidth(itemList.id, ConstraintSet.MATCH_CONSTRAINT)
                // Top and bottom are both tied to the overlay with the default 0.5 bias, so a list
                // shorter than the overlay is centred vertically.
                constrainHeight(itemList.id, ConstraintSet.WRAP_CONTENT)
                connect(
                    itemList.id,
                    ConstraintSet.TOP,
                    binding.overlay.id,
                    ConstraintSet.TOP
                )
                connect(
                    itemList.id,
                    ConstraintSet.BOTTOM,
                    binding.overlay.id,
                    ConstraintSet.BOTTOM
                )
                connect(
                    itemList.id,
                    ConstraintSet.START,
                    binding.overlay.id,
                    ConstraintSet.START
                )
                connect(
                    itemList.id,
                    ConstraintSet.END,
                    binding.overlay.id,
                    ConstraintSet.END
                )
            }
        }
        constraintSet.applyTo(binding.container)
    }

    /**
     * Builds a full-width strip of fixed dimen height whose top sits on the parent's bottom edge,
     * so it starts below the visible area and rises by its own height on animateShow.
     */
    fun applyPhoneLayout() {
        expanded = false
        binding.overlay.setBackgroundResource(R.drawable.gradient_fade_up)
        binding.coverImage.visibility = View.VISIBLE
        val constraintSet = ConstraintSet().apply {
            clone(binding.container)
            binding.overlay.let { overlay ->
                clear(overlay.id)
                constrainWidth(
                    overlay.id,
                    ConstraintSet.MATCH_CONSTRAINT
                )
                constrainHeight(
                    overlay.id,
                    binding.root.context.resources.getDimension(R.dimen.vod_speed_overlay_height).toInt()
                )
                connect(
                    overlay.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                connect(
                    overlay.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    overlay.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
            }
            binding.itemList.let { itemList ->
                clear(itemList.id)
                val topMargin = DimensionUtil.dpToPx(0f)
                itemList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = topMargin
                }
                // Top padding is kept as is, so a preceding applyTabletLayout leaves its 56dp in
                // place; only the bottom changes.
                val paddingBottom = DimensionUtil.dpToPx(40f)
                itemList.setPadding(itemList.paddingLeft, itemList.paddingTop, itemList.paddingRight, paddingBottom)
                constrainWidth(itemList.id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(itemList.id, ConstraintSet.WRAP_CONTENT)
                // With no top constraint, the wrap-content list hugs the overlay's bottom edge and
                // grows upward.
                connect(
                    itemList.id,
                    ConstraintSet.BOTTOM,
                    binding.overlay.id,
                    ConstraintSet.BOTTOM
                )
                connect(
                    itemList.id,
                    ConstraintSet.START,
                    binding.overlay.id,
                    ConstraintSet.START
                )
                connect(
                    itemList.id,
                    ConstraintSet.END,
                    binding.overlay.id,
                    ConstraintSet.END
                )
            }
        }
        constraintSet.applyTo(binding.container)
    }

    /**
     * Posts ItemSelect with the SpeedItem the adapter reports for each row tap.
     */
    class SpeedItemClickListener(private val eventBus: EventBus) : BaseListAdapter.ItemClickListener<SpeedItem> {
        override fun onItemClick(position: Int, view: View, data: SpeedItem, name: String?) {
            eventBus.post(SpeedEvent::class.java, SpeedEvent.ItemSelect(data))
        }
    }

    // Reports whether the user is currently dragging the list
    class ScrollStateListener(private val eventBus: EventBus) : RecyclerView.OnScrollListener() {
        /**
         * True only for SCROLL_STATE_DRAGGING. A drag ending in a fling posts true, then false on
         * SETTLING and false again on IDLE.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            eventBus.post(
                SpeedEvent::class.java,
                SpeedEvent.ItemScroll(newState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING)
            )
        }
    }
}
