/*
 * Builds a two-tab panel for FAST channels: one tab lists channels, the other lists the current
 * channel's program schedule. The owner feeds data through setFastChannels, setSchedule and
 * setScheduleItems, and the panel only draws it. A tap on a channel row dispatches ChangeChannel.
 * A schedule tab tap dispatches ScheduleClick. Tab clicks swap which list is visible. Each tab
 * click then schedules a delayed smooth scroll that brings each adapter's selected row to the top
 * of its list.
 */
package app.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.eventbus2.ViewTransition
import app.player.event.ChannelEvent
import app.player.event.ScheduleEvent
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import androidx.core.content.ContextCompat
import player.fast.list.ProgramSpecAdapter
import player.fast.list.ScheduleAdapter
import base.BaseListAdapter
import redux.Store
import schedule.ScheduleData

open class FastLivePanel(container: ViewGroup, store: Store<*>) : ViewTransition<Unit>(container) {

    private val rootView = LayoutInflater.from(container.context).inflate(R.layout.player_view_base_fast_live_info, container, false)

    private val channelRecyclerView = rootView.findViewById<RecyclerView>(R.id.channel_list)
    private val channelTab = rootView.findViewById<AppCompatTextView>(R.id.channel_tab)

    private val scheduleRecyclerView = rootView.findViewById<RecyclerView>(R.id.schedule_list)
    private val scheduleTab = rootView.findViewById<AppCompatTextView>(R.id.schedule_tab)
    private val scheduleError = rootView.findViewById<AppCompatImageView>(R.id.imv_schedule_error)
    private val scheduleEmpty = rootView.findViewById<Group>(R.id.group_schedule_empty)

    open val viewId = rootView.id

    /**
     * The channel list holds Triple rows whose first element is the channel's ScheduleData; the
     * schedule list holds FastProgramSpec rows.
     */
    private val channelAdapter = ScheduleAdapter()
    private val scheduleAdapter = ProgramSpecAdapter()

    /**
     * The layout managers are created at construction and never reassigned, and the scrollers are
     * replaced on every restore, but restoreScrollPositions still reaches them through safe calls.
     */
    private var channelLayoutManager: LinearLayoutManager? = LinearLayoutManager(channelRecyclerView.context, RecyclerView.VERTICAL, false)
    private var channelScroller: FixedScroller? = FixedScroller(channelRecyclerView.context)
    private var scheduleLayoutManager: LinearLayoutManager? = LinearLayoutManager(scheduleRecyclerView.context, RecyclerView.VERTICAL, false)
    private var scheduleScroller: FixedScroller? = FixedScroller(scheduleRecyclerView.context)

    init {
        container.addView(rootView)

        channelRecyclerView.layoutManager = channelLayoutManager
        channelRecyclerView.adapter = channelAdapter
        // Only the channel list gets a click listener, so tapping a schedule row dispatches
        // nothing from this class.
        channelAdapter.setItemClickListener(ScheduleItemClickListener(store))

        scheduleRecyclerView.layoutManager = scheduleLayoutManager
        scheduleRecyclerView.adapter = scheduleAdapter

        channelTab.setOnClickListener { onChannelTabClick(container) }
        scheduleTab.setOnClickListener { onScheduleTabClick(container, store) }
    }

    /**
     * The scroll runs on the main looper 300 ms after the call, once the current click handling
     * has returned; each call posts its own restore, so fast repeated tab clicks queue several.
     */
    fun scheduleScrollRestore(){
        Handler(Looper.getMainLooper()).postDelayed({
            restoreScrollPositions()
        }, 300)
    }

    /**
     * Both lists scroll together whichever tab is shown, each to its adapter's selectedPosition,
     * so a hidden list is also repositioned.
     */
    private fun restoreScrollPositions(){
        // A new FixedScroller instance is created for every restore, since each one runs once.
        channelScroller = FixedScroller(channelRecyclerView.context)
        channelScroller?.targetPosition = channelAdapter.selectedPosition
        channelLayoutManager?.startSmoothScroll(channelScroller)

        scheduleScroller = FixedScroller(scheduleRecyclerView.context)
        scheduleScroller?.targetPosition = scheduleAdapter.selectedPosition
        scheduleLayoutManager?.startSmoothScroll(scheduleScroller)
    }

    override fun hide(withAnimation: Boolean) { /* no op */
    }

    fun setFastChannels(fastAll: List<Triple<ScheduleData, String, String>>) {
        channelAdapter.setItems(fastAll)
    }

    /**
     * Only marks which channel row is selected; the row list itself comes from setFastChannels.
     */
    fun setSchedule(schedule: ScheduleData?) {
        channelAdapter.setSelectedSchedule(schedule)
    }

    fun setScheduleItems(fastProgram: FastProgramSpec?, programList: List<FastProgramSpec>) {
        // The same program is marked both selected and playing, so after this call the highlighted
        // row is the playing one.
        scheduleAdapter.setSelectedProgram(fastProgram)
        scheduleAdapter.setPlayingProgram(fastProgram)
        scheduleAdapter.setItems(programList)
    }

    /**
     * The channel tab hides the schedule list, the error image and the empty group.
     */
    private fun onChannelTabClick(container: ViewGroup) {
        // The active tab gets the front colour with white text and the other gets the group
        // background with white_60 text; onScheduleTabClick applies the mirror image.
        channelTab.setBackgroundColor(ContextCompat.getColor(container.context, R.color.colorTabElementFrontground))
        channelTab.setTextColor(ContextCompat.getColor(container.context, R.color.white))
        scheduleTab.setBackgroundColor(ContextCompat.getColor(container.context, R.color.colorTabGroupBackground))
        scheduleTab.setTextColor(ContextCompat.getColor(container.context, R.color.white_60))
        channelRecyclerView.isVisible = true
        scheduleRecyclerView.isVisible = false
        scheduleError.isVisible = false
        scheduleEmpty.visibility = View.GONE
        scheduleScrollRestore()
    }

    private fun onScheduleTabClick(container: ViewGroup, store: Store<*>) {
        channelTab.setBackgroundColor(ContextCompat.getColor(container.context, R.color.colorTabGroupBackground))
        channelTab.setTextColor(ContextCompat.getColor(container.context, R.color.white_60))
        scheduleTab.setBackgroundColor(ContextCompat.getColor(container.context, R.color.colorTabElementFrontground))
        scheduleTab.setTextColor(ContextCompat.getColor(container.context, R.color.white))
        // Picks one of three states from the adapter's items: no items shows the error image,
        // exactly one FastLiveProgram shows the empty group, and anything else shows the list. For
        // example, a single FastVodProgram item still falls through to the list.
        if (scheduleAdapter.getItems().isEmpty()) {
            scheduleRecyclerView.isVisible = false
            scheduleError.isVisible = true
            scheduleEmpty.visibility = View.GONE
        } else if (scheduleAdapter.getItems().size == 1 && scheduleAdapter.getItems().first() is FastLiveProgram) {
            scheduleRecyclerView.isVisible = false
            scheduleError.isVisible = false
            scheduleEmpty.visibility = View.VISIBLE
        } else {
            scheduleRecyclerView.isVisible = true
            scheduleError.isVisible = false
            scheduleEmpty.visibility = View.GONE
        }
        channelRecyclerView.isVisible = false
        scheduleScrollRestore()
        // Sends the schedule tab's current label text with the click event, not a fixed key.
        store.dispatch(ScheduleEvent.ScheduleClick(scheduleTab.text.toString()))
    }

    /**
     * Turns a channel row tap into a ChangeChannel dispatch carrying the row's fastId and an id
     * taken from its current program.
     */
    class ScheduleItemClickListener(private val store: Store<*>) : BaseListAdapter.ItemClickListener<Triple<ScheduleData, String, String>> {
        override fun onItemClick(position: Int, view: View, data: Triple<ScheduleData, String, String>, dateUtc: String?) {

            // A live program gives its numeric id as a string, a VOD program gives its dramaId,
            // and any other value, including none, gives an empty string.
            val programId = when(val program = data.first.currentProgram){
                is FastLiveProgram -> { program.id.toString()}
                is FastVodProgram -> {program.dramaId}
                else -> ""
            }
            store.dispatch(ChannelEvent.ChangeChannel(data.first.fastId, programId))
        }
    }

    // Snaps the scrolled-to item to the start of the list.
    class FixedScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference() = -1
        override fun getHorizontalSnapPreference() = -1
    }
}
