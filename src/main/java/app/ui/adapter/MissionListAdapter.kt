/*
 * Renders MissionItem cards with a thumbnail, texts, a time range, a badge, rewards, progress, an
 * action button and a nested horizontal drama strip. onBindViewHolder pushes the item's fields
 * into MissionViewHolder setters and wires the clickable views to private dispatch methods. Those
 * methods read the callback fields only when a click happens, so the setOn setters work whether
 * they are called before or after binding, and a null callback makes the click do nothing. Each
 * view holder owns its own reward and drama adapters, and both are refilled on every bind.
 */
package app.ui.adapter

import base.BaseListAdapter
import base.BaseViewHolder
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import drama.FeedItem
import app.drama.label.DramaNormalViewHolder
import app.image.load.ImageLoader
import app.mission3.MissionItem
import app.touch.SwipeGuardListener
import app.ui.binding.CardDetailBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionReward
import com.google.android.flexbox.FlexboxLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MissionListAdapter : BaseListAdapter<MissionItem, MissionListAdapter.MissionViewHolder>() {

    /**
     * Fired only by the action button of an active mission, with the mission bound to that row.
     */
    private var onItemClick: ((item: MissionItem) -> Unit)? = null

    /**
     * Receives the mission, the tapped drama and that drama's index inside the nested strip.
     */
    private var onDramaClick: ((item: MissionItem, drama: FeedItem, position: Int) -> Unit)? = null

    private var onCheckPointClick: (() -> Unit)? = null

    private var onPrimaryAction: (() -> Unit)? = null

    private var onSecondaryAction: (() -> Unit)? = null

    /**
     * Every view and listener is rewritten on each bind, because a recycled holder would otherwise
     * keep another mission's values.
     */
    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        val item = getItem(position)

        holder.loadThumbnail(item.thumbUrl)
        holder.setDescribeText(item.description)
        holder.setDetailsText(item.details)
        holder.setTimeRange(item.startTimestamp, item.endTimestamp)
        holder.setBadge(
            show = item.tag.visible,
            text = item.tag.text,
            textColor = item.tag.textColorString,
            bgColor = item.tag.backgroundColorString
        )
        // The mask covers inactive missions; its text is set even while the mask is hidden.
        holder.setMaskVisible(!item.isActive)
        holder.setMaskText(item.unavailableMessage)
        holder.setRewards(item.rewards)
        holder.setCheckPointVisible(item.checkScheduleBtnVisible)
        // Inactive missions keep the button's visibility and text but force it disabled and clear
        // its listener, so a holder recycled from an active row cannot fire that old item's click.
        if (item.isActive) {
            holder.setActionButton(
                visible = item.callToAction.visible,
                enable = item.callToAction.enable,
                text = item.callToAction.text
            )
            holder.setActionClickListener {
                dispatchItemClick(item)
            }
        } else {
            holder.setActionButton(
                visible = item.callToAction.visible,
                enable = false,
                text = item.callToAction.text
            )
            holder.setActionClickListener(null)
        }

        holder.setProgress(
            show = item.progress.visible,
            currentStep = item.progress.currentStep,
            totalStep = item.progress.totalStep,
            cumulatedTime = item.progress.cumulatedTime
        )
        // These buttons call callbacks that take no arguments, so the receiver cannot tell which
        // mission was tapped.
        holder.setInfoClickListener {
            dispatchPrimaryAction()
        }
        holder.setMoreClickListener {
            dispatchSecondaryAction()
        }
        holder.setDramaList(item.dramas)
        // This position is the drama's index in the nested list, not the mission's adapter
        // position.
        holder.setDramaClickListener { drama, position ->
            dispatchDramaClick(item, drama, position)
        }
        holder.setCheckPointClickListener {
            dispatchCheckPointClick()
        }
    }

    /**
     * The field is read at click time, so a callback replaced after binding is the one that runs.
     */
    private fun dispatchItemClick(item: MissionItem) {
        onItemClick?.invoke(item)
    }

    private fun dispatchDramaClick(item: MissionItem, drama: FeedItem, position: Int) {
        onDramaClick?.invoke(item, drama, position)
    }

    private fun dispatchCheckPointClick() {
        onCheckPointClick?.invoke()
    }

    private fun dispatchPrimaryAction() {
        onPrimaryAction?.invoke()
    }

    private fun dispatchSecondaryAction() {
        onSecondaryAction?.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
        return MissionViewHolder.create(parent)
    }

    fun setOnItemClick(listener: ((item: MissionItem) -> Unit)?) {
        this.onItemClick = listener
    }

    fun setOnDramaClick(listener: ((item: MissionItem, drama: FeedItem, position: Int) -> Unit)?) {
        this.onDramaClick = listener
    }

    fun setOnCheckPointClick(listener: (() -> Unit)?) {
        this.onCheckPointClick = listener
    }

    fun setOnPrimaryAction(listener: (() -> Unit)?) {
        this.onPrimaryAction = listener
    }

    fun setOnSecondaryAction(listener: (() -> Unit)?) {
        this.onSecondaryAction = listener
    }

    /**
     * Instances come only from create, which inflates CardDetailBinding without attaching it to
     * the parent.
     */
    class MissionViewHolder private constructor(private val binding: CardDetailBinding) :
        BaseViewHolder(binding.root) {

        private val rewardAdapter = MissionRewardAdapter()

        private val dramaAdapter = MissionDramaAdapter()

        /**
         * The drama strip is configured once per holder, while rewards get a new layout manager on
         * every bind.
         */
        init {
            with(binding.recyclerView) {
                // Declares the strip's own size independent of its content, so item changes need
                // not relayout the strip itself.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(DramaNormalViewHolder.Factory.createSpacingDecoration(context))
                adapter = dramaAdapter
                addOnItemTouchListener(SwipeGuardListener(context))
            }
        }

        /**
         * Timestamps are epoch milliseconds, formatted in the default locale and time zone; start
         * 0 and end 60000 in UTC give "1970/01/01 00:00 ~ 1970/01/01 00:01".
         */
        private fun formatTimeRange(start: Long, end: Long): String {
            val startTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(start))
            val endTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(end))
            return "$startTime ~ $endTime"
        }

        fun setActionButton(visible: Boolean, enable: Boolean, text: String) {
            binding.missionAction.isVisible = visible
            binding.missionAction.isEnabled = enable
            binding.missionAction.text = text
        }

        fun setActionClickListener(listener: View.OnClickListener?) {
            binding.missionAction.setOnClickListener(listener)
        }

        fun setCheckPointVisible(isVisible: Boolean) {
            binding.missionCheckPointBtn.isVisible = isVisible
        }

        fun setDescribeText(describe: String) {
            binding.titleText.text = describe
        }

        fun setDetailsText(details: String) {
            binding.descriptionText.text = details
        }

        /**
         * Wraps the two-argument callback in an ItemClickListener that drops the view and name; a
         * null listener still installs a wrapper that ignores clicks.
         */
        fun setDramaClickListener(listener: ((drama: FeedItem, position: Int) -> Unit)?) {
            dramaAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<FeedItem> {
                override fun onItemClick(position: Int, view: View, data: FeedItem, name: String?) {
                    listener?.invoke(data, position)
                }
            })
        }

        /**
         * An empty list hides the drama group but is still passed to the adapter, so dramas from a
         * previous bind are cleared.
         */
        fun setDramaList(list: List<FeedItem>) {
            binding.missionDramaGroup.isVisible = list.isNotEmpty()
            dramaAdapter.setItems(list)
        }

        fun setTimeRange(startTimestamp: Long, endTimestamp: Long) {
            binding.missionTime.text = formatTimeRange(startTimestamp, endTimestamp)
        }

        fun setMaskText(maskText: String) {
            binding.missionMaskText.text = maskText
        }

        fun setMaskVisible(isShow: Boolean) {
            binding.missionMask.isVisible = isShow
        }

        /**
         * Builds a fresh FlexboxLayoutManager and reattaches the same rewardAdapter on each call,
         * then replaces its items.
         */
        fun setRewards(rewards: List<MissionReward>) {
            with(binding.missionRewardList) {
                val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
                    setFlexDirection(0)
                    setJustifyContent(0)
                }
                layoutManager = flexboxLayoutManager
                adapter = rewardAdapter
                rewardAdapter.setItems(rewards)
            }
        }

        fun setCheckPointClickListener(listener: View.OnClickListener?) {
            binding.missionCheckPointBtn.setOnClickListener(listener)
        }

        fun setProgress(show: Boolean, currentStep: Int, totalStep: Int, cumulatedTime: String) {
            binding.missionProgressGroup.isVisible = show
            // Set even when the group is hidden; currentStep 2 and totalStep 5 give "2/5".
            binding.missionProgressText.text = String.format("%d/%d", currentStep, totalStep)
            binding.missionCumulatedTime.text = cumulatedTime
        }

        fun setInfoClickListener(listener: View.OnClickListener?) {
            binding.missionInfoBtn.setOnClickListener(listener)
        }

        /**
         * Colors are packed ARGB Ints; the badge background from the layout must be a
         * GradientDrawable or the cast throws ClassCastException.
         */
        fun setBadge(show: Boolean, text: String, textColor: Int, bgColor: Int) {
            binding.missionBadge.isVisible = show
            binding.missionBadge.text = text
            binding.missionBadge.setTextColor(textColor)
            (binding.missionBadge.background as GradientDrawable).setColor(bgColor)
        }

        fun loadThumbnail(thumbUrl: String) {
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.bg_thumb_error_placeholder)
                .centerCrop()
                .into(binding.missionThumb)
        }

        fun setMoreClickListener(listener: View.OnClickListener?) {
            binding.missionMoreBtn.setOnClickListener(listener)
        }

        companion object {
            /**
             * attachToParent is false because RecyclerView attaches item views itself.
             */
            fun create(parent: ViewGroup): MissionViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = CardDetailBinding.inflate(inflater, parent, false)
                return MissionViewHolder(binding)
            }
        }
    }
}
