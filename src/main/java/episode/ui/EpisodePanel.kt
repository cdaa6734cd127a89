/*
 * Shows an episode list as a sliding overlay panel and reports user actions as EpisodeState events
 * on the EventBus. The constructor inflates the view, adds it to the container, and wires overlay
 * taps, item clicks and scroll states to posts. layoutForTablet or layoutForPhone rebuilds the
 * constraints and sets isExpanded. hide and show read that flag to pick the edge the panel slides
 * across, so a layout call should come before them. setEpisodes, setThumbnail and setWatchRecords
 * pass data to the adapter.
 */
package episode.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui.binding.RecyclerOverlayBinding2
import app.drama3.DramaInfo2
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import base.BaseListAdapter
import newsstate.ViewState

class EpisodePanel(container: ViewGroup, eventBus: EventBus) :
    ViewTransition<ViewState>(container) {

    /**
     * Inflated with attachToRoot false; the init block adds the root to the container itself.
     */
    private val binding = LayoutInflater.from(container.context).run {
        RecyclerOverlayBinding2.inflate(this, container, false)
    }
    private var adapter = EpisodeAdapter()

    /**
     * True selects the side-sliding tablet layout and false the bottom phone layout; it stays true
     * until a layout method runs.
     */
    private var isExpanded = true

    val rootId: Int = binding.root.id

    init {
        container.addView(binding.root)
        binding.overlayLayout.setOnClickListener { onCloseClicked(eventBus, it) }
        adapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<EpisodeOption> {
            override fun onItemClick(position: Int, view: View, data: EpisodeOption, name: String?) {
                // Posts the adapter's whole current list together with the tapped option.
                eventBus.post(EpisodeState::class.java, EpisodeState.ItemSelect(adapter.items, data))
            }
        })
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a finger drag counts as scrolling
                val isScroll = when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> false
                    RecyclerView.SCROLL_STATE_DRAGGING -> true
                    RecyclerView.SCROLL_STATE_SETTLING -> false
                    else -> false
                }
                // Posted on every state change, so a drag that ends in a fling posts true and then
                // false.
                eventBus.post(EpisodeState::class.java, EpisodeState.ItemScroll(isScroll))
            }
        })

        binding.listView.run {
            layoutManager = LinearLayoutManager(container.context)
            adapter = this@EpisodePanel.adapter
        }
    }

    private fun onCloseClicked(eventBus: EventBus, view: View) {
        eventBus.post(EpisodeState::class.java, EpisodeState.EmptyState)
    }

    override fun hide(withAnimation: Boolean) {
        // Turning off clickability stops the overlay from taking taps while hidden; show turns it
        // back on.
        binding.overlayLayout.isClickable = false

        // Move the panel just outside the parent's end (tablet) or bottom (phone) edge
        val set = ConstraintSet().apply { clone(binding.overlayLayout) }
        if (isExpanded) {
            // ConstraintSet sides here are 3 top, 4 bottom, 6 start and 7 end, with 0 meaning the
            // parent.
            set.clear(binding.dividerView.id, 7)
            set.connect(binding.dividerView.id, 6, 0, 7)
        } else {
            set.clear(binding.dividerView.id, 4)
            set.connect(binding.dividerView.id, 3, 0, 4)
        }
        // Animates the next constraint change, so applyTo must follow this call.
        TransitionManager.beginDelayedTransition(
            binding.overlayLayout,
            AutoTransition().apply { setDuration(250) })
        set.applyTo(binding.overlayLayout)
    }

    fun setEpisodes(data: List<EpisodeOption>) {
        adapter.submitList(data)
        // Picks the first option whose selected flag is set. For example, flags false, true, true
        // give 1, and a list with none selected gives 0, which keeps the list at the top.
        val selectedPos = data.mapIndexed { index, episodeOption ->
            return@mapIndexed index to episodeOption.selected
        }.filter { (index, isSelected) ->
            return@filter isSelected
        }.map { (index, isSelected) -> index }
            .firstOrNull() ?: 0
        binding.listView.scrollToPosition(selectedPos)

    }

    fun setThumbnail(thumbnail: String) {
        adapter.setDefaultThumbUrl(thumbnail)
    }

    fun setWatchRecords(watchRecords: Map<Int, DramaInfo2>) {
        adapter.setWatchRecords(watchRecords)
    }

    fun layoutForTablet(isTablet: Boolean) {
        isExpanded = true

        adapter.setGravityCenter(false)
        binding.imageView.visibility = View.GONE

        ConstraintSet().apply {
            clone(binding.overlayLayout)

            clear(binding.dividerView.id)
            // The divider takes a fixed width from a dimension resource and spans the parent's
            // height. Its start is tied to the parent's end, so it begins off screen until show
            // pins it back.
            constrainWidth(binding.dividerView.id, binding.dividerView.resources.getDimension(2131166201).toInt())
            connect(binding.dividerView.id, 3, 0, 3)
            connect(binding.dividerView.id, 4, 0, 4)
            connect(binding.dividerView.id, 6, 0, 7)

            clear(binding.listView.id)
            constrainWidth(binding.listView.id, ConstraintSet.MATCH_CONSTRAINT)
            // The list wraps its height, sits below the image view, which is hidden in this
            // layout, and fills the divider's width.
            constrainHeight(binding.listView.id, ConstraintSet.WRAP_CONTENT)
            connect(binding.listView.id, 3, binding.imageView.id, 4)
            connect(binding.listView.id, 4, binding.dividerView.id, 4)
            connect(binding.listView.id, 6, binding.dividerView.id, 6)
            connect(binding.listView.id, 7, binding.dividerView.id, 7)

            applyTo(binding.overlayLayout)
        }
    }

    fun layoutForPhone() {
        isExpanded = false

        adapter.setGravityCenter(true)
        // Unlike the tablet layout, this sets a background on the divider that layoutForTablet
        // never resets.
        binding.dividerView.setBackgroundResource(2131231578)
        binding.imageView.visibility = View.VISIBLE

        ConstraintSet().apply {
            clone(binding.overlayLayout)

            clear(binding.dividerView.id)
            constrainWidth(binding.dividerView.id, ConstraintSet.MATCH_CONSTRAINT)
            // The divider spans the full width with a height from a dimension resource. Its top is
            // tied to the parent's bottom, so it starts below the screen until show.
            constrainHeight(binding.dividerView.id, container.context.resources.getDimension(2131166195).toInt())
            connect(binding.dividerView.id, 3, 0, 4)
            connect(binding.dividerView.id, 6, 0, 6)
            connect(binding.dividerView.id, 7, 0, 7)

            clear(binding.listView.id)
            constrainWidth(binding.listView.id, ConstraintSet.MATCH_CONSTRAINT)
            // The list fills the space from the bottom of the now visible image view down to the
            // divider's bottom.
            constrainHeight(binding.listView.id, ConstraintSet.MATCH_CONSTRAINT)
            connect(binding.listView.id, 3, binding.imageView.id, 4)
            connect(binding.listView.id, 4, binding.dividerView.id, 4)
            connect(binding.listView.id, 6, binding.dividerView.id, 6)
            connect(binding.listView.id, 7, binding.dividerView.id, 7)

            applyTo(binding.overlayLayout)
        }
    }

    fun show() {
        binding.overlayLayout.isClickable = true
        // Pin the panel back inside the parent's end (tablet) or bottom (phone) edge
        val set = ConstraintSet().apply { clone(binding.overlayLayout) }
        if (isExpanded) {
            set.clear(binding.dividerView.id, 6)
            set.connect(binding.dividerView.id, 7, 0, 7)
        } else {
            set.clear(binding.dividerView.id, 3)
            set.connect(binding.dividerView.id, 4, 0, 4)
        }
        // Show animates over 300 ms, slightly longer than the 250 ms used by hide.
        TransitionManager.beginDelayedTransition(
            binding.overlayLayout,
            AutoTransition().apply { setDuration(300) })
        set.applyTo(binding.overlayLayout)
    }
}
