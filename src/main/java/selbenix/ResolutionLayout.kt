/*
 * Puts a list overlay into the container and moves it only by editing ConstraintSets on
 * contentLayout. There are two arrangements: compact, a fixed-width column placed just past the
 * parent's end edge, and expanded, a full-width panel placed just below the parent's bottom. The
 * compact flag records which arrangement was applied last. animateExpand and hide use it to decide
 * whether to slide sideways or vertically, moving only one anchor of overlayView each time.
 * Background taps, item clicks and list drag-state changes go onto the EventBus as
 * ResolutionEvent.
 */
package selbenix

import util.DimensionUtil
import base.BaseListAdapter
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.RecyclerOverlayBinding

class ResolutionLayout(container: ViewGroup, eventBus: EventBus) : ViewTransition<Unit>(container) {

  /**
   * Inflated unattached; init adds it to the container by hand.
   */
  private val binding = RecyclerOverlayBinding.inflate(LayoutInflater.from(container.context), container, false)

  private var adapter = ResolutionAdapter()

  /**
   * Starts true, so animateExpand and hide take the sideways path until showExpandedLayout runs.
   */
  private var compact = true

  val viewId: Int

  init {
    viewId = binding.root.id

    container.addView(binding.root)

    // setOnClickListener makes the view clickable. hide then turns clicks off and animateExpand
    // turns them back on.
    binding.contentLayout.setOnClickListener { onFoldClick(eventBus, it) }
    adapter.setOnItemClickListener(ItemClickListener(eventBus))
    binding.list.addOnScrollListener(ScrollListener(eventBus))

    binding.list.apply {
      layoutManager = LinearLayoutManager(container.context)
      // The qualified this picks the layout's adapter field rather than RecyclerView's own adapter
      // property.
      adapter = this@ResolutionLayout.adapter
    }
  }

  private fun onFoldClick(eventBus: EventBus, view: View) {
    eventBus.post(ResolutionEvent::class.java, ResolutionEvent.OpenEvent)


  }

  /**
   * Undoes animateExpand by swapping the one anchor that animateExpand set, so overlayView slides
   * back out.
   */
  override fun hide(withAnimation: Boolean) {

    binding.contentLayout.isClickable = false

    val constraintSet = ConstraintSet().apply {
      clone(binding.contentLayout)
      binding.overlayView.let {
        // Compact moves the start edge onto the parent's end, pushing the overlay fully past it.
        // Expanded moves the top edge onto the parent's bottom, pushing it below.
        if (compact) {
          clear(it.id, END)
          connect(it.id, START, PARENT_ID, END)
        } else {
          clear(it.id, BOTTOM)
          connect(it.id, TOP, PARENT_ID, BOTTOM)
        }
      }
    }
    val transition = AutoTransition().apply { setDuration(250) }
    // The transition must begin before applyTo so it captures the old positions and animates to
    // the new ones.
    TransitionManager.beginDelayedTransition(binding.contentLayout, transition)

    constraintSet.applyTo(binding.contentLayout)
  }

  fun setResolutions(data: List<ResolutionItem>) {
    // The selected flags inside these items decide the check marks when rows bind.
    adapter.submitList(data)
  }

  class ItemClickListener(private val eventBus: EventBus) :
    BaseListAdapter.ItemClickListener<ResolutionItem> {
    /**
     * Only the clicked item is forwarded; position, view and name are not used.
     */
    override fun onItemClick(position: Int, view: View, data: ResolutionItem, name: String?) {
      eventBus.post(ResolutionEvent::class.java, ResolutionEvent.ItemSelect(data))
    }
  }

  /**
   * Builds the sideways arrangement: left-aligned titles, no icon, and the list filling a narrow
   * column that sits off the parent's end until animateExpand pulls it in.
   */
  fun showCompactLayout(isTablet: Boolean) {
    compact = true
    adapter.setCenterAligned(false)
    binding.emptyIcon.visibility = View.GONE
    val constraintSet = ConstraintSet().apply {
      clone(binding.contentLayout)

      /**
       * divider:
       * - 居中 top TOP 對齊 [parent]
       *
       */
      binding.overlayView.apply {
        // Removing every constraint first keeps anchors left over from the expanded arrangement
        // from clashing with the new ones.
        clear(id)
        val width = resources.getDimension(R.dimen.divider_width).toInt()
        constrainWidth(id, width)
        // Height 0 with top and bottom on the parent stretches the column to full height. START on
        // the parent's END places it just outside the right edge.
        constrainHeight(id, 0)
        connect(id, TOP, PARENT_ID, TOP)
        connect(id, BOTTOM, PARENT_ID, BOTTOM)
        connect(id, START, PARENT_ID, END)
      }

      binding.list.apply {
        clear(id)

        setVerticalBias(id, .5f)

        val recyclerPadTop = DimensionUtil.dpToPx(56f)
        // Padding is set on the view directly, not through the ConstraintSet, so it takes effect
        // at once and is not animated. The 56 dp leaves room above the first row.
        setPadding(paddingLeft, recyclerPadTop, paddingRight, paddingBottom)

        // Size 0 on both axes with all four sides on overlayView makes the list fill the overlay.
        constrainWidth(id, 0)
        constrainHeight(id, 0)
        connect(id, TOP, binding.overlayView.id, TOP)
        connect(id, BOTTOM, binding.overlayView.id, BOTTOM)
        connect(id, START, binding.overlayView.id, START)
        connect(id, END, binding.overlayView.id, END)
      }

      applyTo(binding.contentLayout)
    }

    binding.emptyText.text = binding.root.context.getString(R.string.playback_resolution_title)
  }

  /**
   * Builds the vertical arrangement: centered titles, the icon shown, and a full-width panel
   * placed below the parent until animateExpand slides it up.
   */
  fun showExpandedLayout() {
    compact = false
    adapter.setCenterAligned(true)

    binding.emptyIcon.visibility = View.VISIBLE

    val constraintSet = ConstraintSet().apply {
      clone(binding.contentLayout)
      binding.overlayView.apply {
        clear(id)

        // Width 0 between the parent's start and end spans the full width. TOP on the parent's
        // BOTTOM starts the panel out of view below.
        constrainWidth(id, 0)
        val width = binding.root.context.resources.getDimension(R.dimen.divider_interca).toInt()
        constrainHeight(id, width)
        connect(id, TOP, PARENT_ID, BOTTOM)
        connect(id, START, PARENT_ID, START)
        connect(id, END, PARENT_ID, END)
      }

      binding.list.apply {
        clear(id)

        setVerticalBias(id, .5f)

        val recyclerPadTop = DimensionUtil.dpToPx(0f)
        // Resets the 56 dp top padding the compact arrangement may have left on the list.
        setPadding(paddingLeft, recyclerPadTop, paddingRight, paddingBottom)

        constrainWidth(id, 0)
        constrainHeight(id, 0)
        // The list fills the gap between the icon's bottom and the hint text's top, rather than
        // the whole panel.
        connect(id, TOP, binding.emptyIcon.id, BOTTOM)
        connect(id, BOTTOM, binding.emptyText.id, TOP)
        connect(id, START, binding.overlayView.id, START)
        connect(id, END, binding.overlayView.id, END)
      }

      binding.emptyText.apply {
        clear(id, END)
        connect(id, END, binding.overlayView.id, END)
        setMargin(id, START, 0)
        // The hint text ends at the overlay's end with no start margin and a bottom margin taken
        // from a dimension resource.
        setMargin(id, BOTTOM, binding.root.context.resources.getDimension(R.dimen.interca).toInt())
      }

      applyTo(binding.contentLayout)
    }

    binding.emptyText.text = binding.root.context.getString(R.string.res_select_p_hint)
  }

  class ScrollListener(private val eventBus: EventBus) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      // True only in SCROLL_STATE_DRAGGING. Settling and idle both post false, and every state
      // change posts an event.
      val isScroll = newState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING
      eventBus.post(ResolutionEvent::class.java, ResolutionEvent.ItemScroll(isScroll))
    }
  }

  /**
   * The mirror of hide: it anchors overlayView inside the parent's end or bottom edge over 300 ms
   * and re-enables background taps.
   */
  fun animateExpand() {
    binding.contentLayout.isClickable = true

    val constraintSet = ConstraintSet().apply {
      clone(binding.contentLayout)
      binding.overlayView.let {
        if (compact) {
          clear(it.id, ConstraintSet.START)
          connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
          clear(it.id, ConstraintSet.TOP)
          connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
      }
    }
    val transition = AutoTransition().apply { setDuration(300) }
    TransitionManager.beginDelayedTransition(binding.contentLayout, transition)
    constraintSet.applyTo(binding.contentLayout)
  }
}
