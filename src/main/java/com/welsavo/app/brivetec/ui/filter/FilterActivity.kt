/*
 * Hosts a screen where the user picks sort and filter options for a channel and sees matching
 * videos in a grid below the option board. The activity passes its intent extras to
 * FilterViewModel, forwards each user action from the FilterUi helper to a view model method, and
 * pushes every LiveData emission back into FilterUi setters. FilterUi owns the three adapters, a
 * main-thread dot animation for the loading hint, and the slide-in and slide-out of the option
 * board over the result list, which it coordinates with two CoordinatorLayout behaviors through
 * their locked flags. Listeners and observers are all registered in onCreate before loadPageData
 * starts the first load.
 */
package com.welsavo.app.brivetec.ui.filter

import app.filter.AdultZoneGuideAdapter
import app.filter.FilterDataAdapter
import app.filter.SortFilterAdapter
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.animation.AnimatorListenerAdapter
import base.BaseListAdapter
import app.ui.binding.ScreenListBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Dimension
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.channel.Sort
import com.welsavo.app.brivetec.entity.drama.FilterData
import com.welsavo.app.brivetec.widget.behavior.filter.ConditionBoardCompleteBehavior
import com.welsavo.app.brivetec.widget.behavior.filter.FilterResultBehavior
import app.ui.decoration.FullGridSpacingDecoration
import app.ui.decoration.VerticalListSpacingDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.drama.label.DramaNormalViewHolder
import java.io.Serializable

/**
 * 自訂的 filter 頁面
 * */
class FilterActivity : BaseActivity() {

    /**
     * The extra keys written by createIntent are the same strings the viewModel delegate reads
     * back, so a key renamed in one place must be renamed in the other.
     */
    companion object {
        /** 生產 FilterActivity 專用的 Intent */
        fun createIntent(
            context: Context,
            channelId: Int,
            selectedOptions: List<Option>,
            sourceName: String?,
            channelName: String?,
            selectedOptionKeys: List<String>
        ) = Intent(context, FilterActivity::class.java).apply {
            // When this extra is missing, the reader falls back to -1.
            putExtra("extra_channel_id", channelId)
            // The list must be Serializable at runtime for this cast to succeed, and it is read
            // back with an unchecked cast to List<Option>.
            putExtra("extra_selected_options", selectedOptions as Serializable)
            putStringArrayListExtra("extra_selected_option_keys", ArrayList(selectedOptionKeys))
            // Null names are simply left out, and the reader then substitutes an empty string, so
            // null and "" end up the same in the view model.
            sourceName?.let { putExtra("extra_source_name", it) }
            channelName?.let { putExtra("extra_channel_name", it) }
        }
    }

    /**
     * NONE is used because the binding is only touched from the main thread; the layout is
     * inflated on first access, which happens in setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ScreenListBinding.inflate(layoutInflater) }
    /**
     * The parameters lambda runs only on the first access to viewModel, which is in onCreate once
     * the intent is available, and the values go to the view model in this exact order.
     */
    private val viewModel: FilterViewModel by viewModel {
        parametersOf(
            dialogController,
            intent.getIntExtra("extra_channel_id", -1),
            intent.getSerializableExtra("extra_selected_options") as List<Option>,
            intent.getStringExtra("extra_source_name") ?: "",
            intent.getStringExtra("extra_channel_name") ?: "",
            intent.getStringArrayListExtra("extra_selected_option_keys") ?: emptyList<String>()
        )
    }
    /**
     * Built together with the activity, so its adapters and main-looper handler exist before
     * onCreate runs.
     */
    private val ui = FilterUi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set first so that setupViews works on views that are already part of the
        // activity layout.
        setContentView(binding.root)

        ui.setupViews()
        ui.setBackClickListener { finish() }
        ui.setSortItemClickListener { sort -> viewModel.sortItemClick(sort) }
        ui.setOptionItemClickListener { viewModel.optionItemClick() }
        ui.setFilterResultClickListener { filterData, position -> viewModel.filterDataClick(filterData, position) }
        ui.setEmptyButtonClickListener { viewModel.emptyButtonClick() }
        ui.setAdultZoneClickListener { viewModel.adultZoneGuideClick() }

        // Each observer is bound to the activity lifecycle, so updates stop once the activity is
        // destroyed.
        viewModel.apply {
            channelLiveData.observe(this@FilterActivity) {
                ui.setToolbarTitle(it.name)
                ui.updateFilters(it.sorts, it.dimensions)
            }
            conditionSimpleText.observe(this@FilterActivity) {
                ui.setConditionText(it)
            }
            filterDataList.observe(this@FilterActivity) {
                ui.setFilterData(it)
            }
            // One emission drives the whole empty and loading state, and showLoading ignores
            // repeated true values, so a second loading emission does not restart the dot cycle.
            emptyData.observe(this@FilterActivity) {
                ui.setEmptyLayoutVisible(it.emptyLayoutVisible)
                ui.setEmptyIcon(it.emptyDrawableResId)
                ui.setEmptyText(it.emptyText)
                ui.setEmptyButtonVisible(it.buttonVisible)
                ui.setEmptyButtonText(it.buttonText)
                ui.setAdultZoneEmpty(it.adultZoneGuideVisible)
                ui.setLoading(it.isLoading)
                when (it.isLoading) {
                    true -> ui.showLoading()
                    false -> ui.hideLoading()
                }
            }
            // The emitted value is ignored; any new scene state simply puts the result list and
            // both behaviors back to their starting state.
            sceneState.observe(this@FilterActivity) {
                ui.resetBoard()
            }
            adultZoneGuideHeader.observe(this@FilterActivity) {
                ui.setAdultZoneTarget(it)
            }
        }
        // Called only after every observer is attached, so the first results and empty state reach
        // an already wired UI.
        viewModel.loadPageData()
    }

    override fun onResume() {
        super.onResume()
        // The view model is told on every resume, including the first one right after onCreate.
        viewModel.screenResume()
    }

    /**
     * Stops the self-reposting dot runnable before teardown, otherwise the main-looper handler
     * would keep writing to footerText after the activity is gone.
     */
    override fun onDestroy() {
        ui.hideLoading()
        super.onDestroy()
    }

    /** 負責處理相關的 View */
    @SuppressLint("ClickableViewAccessibility")
    inner class FilterUi {

        /**
         * Comes first in the ConcatAdapter, which is what the span lookup in setupViews depends
         * on.
         */
        private val conditionAdapter = AdultZoneGuideAdapter()
        private val filterResultAdapter = FilterDataAdapter()
        private val optionAdapter = SortFilterAdapter()

        /**
         * Bound to the main looper so the dot runnable can update views directly.
         */
        private val handler = Handler(Looper.getMainLooper())

        // region 提示區塊的動畫處理
        private val maxDots = 3
        /**
         * Delay between dot frames; with maxDots of 3, one full cycle of the footer text is four
         * frames, or two seconds.
         */
        private val dotIntervalMillis = 500L
        /**
         * Not reset by hideLoading, so a later showLoading resumes counting from where the
         * previous animation stopped.
         */
        private var dotCount = 0
        private var pendingDotsRunnable: Runnable? = null
        /**
         * Guard that makes showLoading a no-op while an animation is already running.
         */
        private var loadingActive = false
        // endregion

        // region 提示 Panel
        /** 設定提示是否要顯示 */
        fun setLoading(isVisible: Boolean) {
            // Both hint texts are shown or hidden together; showLoading and hideLoading only
            // change their text.
            binding.headerText.isVisible = isVisible
            binding.footerText.isVisible = isVisible
        }
        // endregion

        // region 空白提示
        /** 設定失敗的提示文字 */
        fun setEmptyText(text: String) {
            binding.subtitleText.text = text
        }

        /** 設定失敗提示使用的圖 */
        fun setEmptyIcon(@DrawableRes drawableResId: Int) {
            // Drawable goes in the top slot, so the icon sits above the failure text.
            binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                0, drawableResId, 0, 0
            )
        }
        // endregion

        // region 影片篩選結果
        /** 設定篩選結果資料 */
        fun setFilterData(data: List<FilterData>) {
            filterResultAdapter.setItems(data)
        }

        /** 設定影片被點擊的 Listener */
        fun setFilterResultClickListener(listener: (FilterData, Int) -> Unit) {
            // The adapter callback also passes a view and name, but only the item and its position
            // are forwarded.
            filterResultAdapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<FilterData> {
                override fun onItemClick(position: Int, view: View, data: FilterData, name: String?) = listener(data, position)
            })
        }
        // endregion

        // region 選項版
        /** 設定選項被點擊的 Listener */
        fun setOptionItemClickListener(listener: () -> Unit) {
            // The option adapter reports through a reset callback, and the activity maps it to
            // optionItemClick.
            optionAdapter.onResetListener = listener
        }

        /** 設定排序項目被點選的 Listener */
        fun setSortItemClickListener(listener: (Sort) -> Unit) {
            optionAdapter.onSortSelected = listener
        }

        /** 更新排序及篩選條件 */
        fun updateFilters(sorts: List<Sort>, dimensions: List<Dimension>) {
            optionAdapter.setItems(sorts, dimensions)
        }

        /** 設定目前條件的簡述文字 */
        fun setConditionText(conditionSimpleText: String) {
            binding.titleText.text = conditionSimpleText
        }
        // endregion

        // region Common Panel
        /** 設定 Toolbar 的標題 */
        fun setToolbarTitle(text: String) {
            binding.panel.toolbarTitle.text = text
        }

        /** 設定返回按鈕被點擊的 Listener */
        fun setBackClickListener(listener: (View) -> Unit) {
            binding.panel.toolbarBack.setOnClickListener { listener(it) }
        }
        // endregion

        // region [提示區塊] 動畫設計
        /** 顯示讀取的動畫 */
        fun showLoading() {
            // Leaving the guard set until hideLoading prevents a second chain of posts that would
            // advance the dots twice per interval.
            if (loadingActive) return
            loadingActive = true
            // Clears any queued frame before restarting so only one post is ever pending.
            pendingDotsRunnable?.let { handler.removeCallbacks(it) }
            if (pendingDotsRunnable == null) {
                // The runnable is created once and reused, so removeCallbacks in hideLoading can
                // match it by identity.
                pendingDotsRunnable = Runnable {
                    // Reposts itself before drawing, so the chain continues every interval until
                    // removeCallbacks breaks it.
                    handler.postDelayed(pendingDotsRunnable!!, dotIntervalMillis)

                    val display = with(StringBuilder()) {
                        // Trace with maxDots 3: frames show ".", "..", "...", then the count wraps
                        // to 0 and an empty string is shown, then "." again.
                        if (dotCount == maxDots) {
                            dotCount = 0
                        } else {
                            dotCount++
                            for (i in 1..dotCount) {
                                this.append(".")
                            }
                        }
                        this.toString()
                    }
                    binding.footerText.text = display
                }
            }
            // Runs the first frame immediately instead of waiting one interval.
            pendingDotsRunnable?.run()
        }

        /** 關閉讀取動畫 */
        fun hideLoading() {
            // Clearing the flag lets the next showLoading start a new chain.
            loadingActive = false
            // Only removes the queued frame; a frame already running on the main thread has
            // finished by then, since both run on the same thread.
            pendingDotsRunnable?.let { handler.removeCallbacks(it) }
            binding.headerText.text = getString(R.string.channel_filter_loading_download)
            binding.footerText.text = ""
        }
        // endregion

        private var isAnimating = false
        /**
         * True while the option board slides back into view after a title click, which blocks the
         * touch handler from sliding it away mid-animation.
         */
        private var isHidden = false

        /** 初始化所有的 UI 物件 */
        fun setupViews() {
            // 設定 Common Panel
            binding.panel.apply {
                toolbarTitle.visibility = View.VISIBLE
                toolbarBack.visibility = View.VISIBLE

                // 設定背景
                root.background = ContextCompat.getDrawable(
                    this@FilterActivity, R.color.primary_background
                )
            }

            // 第一個 RecyclerView，顯示成人區資訊以及
            // 播放影片的縮圖，這兩個可以共用列寬設定
            // 同一個 SpanLookup
            binding.secondaryList.also {
                // 設定在兩側的間隔
                val spacing = DramaNormalViewHolder.getColumnSpacing(it.context)
                // Side padding equals the column spacing used by the grid items, so outer edges
                // match the gaps between columns.
                it.setPadding(spacing, 0, spacing, 0)

                // 1. 設定格數
                val spanCount = GridLayoutManager(it.context, DramaNormalViewHolder.pickSpanCount())
                    .apply {
                        // Example: with 3 spans and one guide item, position 0 fills a row and
                        // positions 1, 2, 3 share the next row.
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            /** 屬於 [conditionAdapter] 的項目佔滿整列 */
                            override fun getSpanSize(position: Int): Int {
                                // Relies on conditionAdapter being first in the ConcatAdapter. Its
                                // items take spanCount spans, and every result after them takes one
                                // span.
                                return if (position < conditionAdapter.itemCount) {
                                    this@apply.spanCount
                                } else {
                                    1
                                }
                            }
                        }
                    }
                // The value named spanCount is the GridLayoutManager itself, not a number.
                it.layoutManager = spanCount

                // Outer left and right spaces below are half of this gap, and the top space is
                // used for both the first row and the last row.
                val gapSpace = it.resources.getDimension(R.dimen.dimen_24dp)
                val topSpace = it.resources.getDimension(R.dimen.dimen_32dp)
                val builder = FullGridSpacingDecoration.Builder()
                    .setStartEndGapSpace(gapSpace)

                // 2. 設定 Decoration
                it.addItemDecoration(
                    builder.setFirstLeftSpace(gapSpace / 2)
                        .setLastRightSpace(gapSpace / 2)
                        .setTopBottomGapSpace(it.resources.getDimension(R.dimen.dimen_12dp))
                        .setFirstTopSpace(topSpace)
                        .setLastBottomSpace(topSpace)
                        .build()
                )

                // 3. 設定 adapter
                it.adapter = ConcatAdapter(conditionAdapter, filterResultAdapter)
            }

            // 選項版
            binding.itemList.also {
                // The option board is a plain vertical list; its large first top and last bottom
                // spaces keep items clear of fixed content at both ends.
                it.layoutManager = LinearLayoutManager(it.context)
                it.addItemDecoration(
                    VerticalListSpacingDecoration.Builder()
                        .setFirstTopSpace(it.resources.getDimension(R.dimen.dimen_52dp))
                        .setLastBottomSpace(it.resources.getDimension(R.dimen.dimen_56dp))
                        .build()
                )
                it.adapter = optionAdapter
            }

            /** 上方的選項版 */
            val conditionLayoutParam = (binding.itemList.layoutParams as CoordinatorLayout.LayoutParams)
            // Both behaviors are read from the layout params, so these casts throw if the XML
            // attaches a different behavior to either list.
            val optionCompleteBehavior = conditionLayoutParam.behavior as ConditionBoardCompleteBehavior

            /** 底部的「選擇影片」區塊 */
            val targetLayoutParam = (binding.secondaryList.layoutParams as CoordinatorLayout.LayoutParams)
            // The locked flag of this behavior decides whether the touch listener below consumes
            // result-list touches.
            val videoSelectorBehavior = targetLayoutParam.behavior as FilterResultBehavior

            // 標題設定點擊
            binding.titleText.setOnClickListener {
                // Locking both behaviors keeps the coordinator from moving either list while the
                // board is slid back down.
                videoSelectorBehavior.locked = true
                optionCompleteBehavior.locked = true
                isHidden = true
                // Cleared so that a slide-up interrupted by this click cannot leave the touch
                // handler blocked forever.
                isAnimating = false
                // Slides the board back to its resting position; isHidden clears only when this
                // animation ends.
                binding.itemList.animate()
                    .translationY(0.toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            isHidden = false
                        }
                    }).start()
            }

            // The first down or move on the results after a title click starts the slide-up of the
            // board rather than scrolling the list.
            binding.secondaryList.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                    // Only one slide-up can start: it requires the lock from a title click, no
                    // running slide-up, and a finished slide-down.
                    if (videoSelectorBehavior.locked && !isAnimating && !isHidden) {
                        isAnimating = true
                        binding.itemList.animate()
                            .translationY(-binding.itemList.measuredHeight.toFloat())
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    isAnimating = false
                                    // Unlocking after the slide-up hands control of both lists
                                    // back to their behaviors.
                                    videoSelectorBehavior.locked = false
                                    optionCompleteBehavior.locked = false
                                }
                            })
                            .start()
                    }
                }
                // Returning true consumes the touch, so the result list does not scroll while
                // locked, hidden or animating.
                videoSelectorBehavior.locked || isHidden || isAnimating
            }
        }

        /** 重設上方版及底部選項的位置 */
        fun resetBoard() {
            val conditionLayoutParam = (binding.itemList.layoutParams as CoordinatorLayout.LayoutParams)
            val optionCompleteBehavior = conditionLayoutParam.behavior as ConditionBoardCompleteBehavior

            val targetLayoutParam = (binding.secondaryList.layoutParams as CoordinatorLayout.LayoutParams)
            val videoSelectorBehavior = targetLayoutParam.behavior as FilterResultBehavior

            binding.secondaryList.apply {
                // Scroll and offset are reset together so the grid starts at its first item in its
                // untranslated position.
                scrollToPosition(0)
                translationY = 0.toFloat()
            }

            // Unlocks without touching itemList translation or isHidden, so a board slid away by
            // the touch handler stays where it is.
            optionCompleteBehavior.locked = false
            videoSelectorBehavior.locked = false
        }

        // region 成人區域
        /** 設定成人區的 View 是否顯示 */
        fun setAdultZoneEmpty(visible: Boolean) {
            // The guide layout and the subtitle text are mutually exclusive: one is visible
            // exactly when the other is not.
            binding.contentLayout.isVisible = visible
            binding.subtitleText.isVisible = !visible
        }

        /** 設定成人區塊選項目標 */
        fun setAdultZoneTarget(target: String?) {
            // A null target is passed on to the adapter as is.
            conditionAdapter.setSelectedKey(target)
        }

        /** 設定成人區按鈕被點擊的 Listener */
        fun setAdultZoneClickListener(listener: () -> Unit) {
            // The same listener serves both the guide items in the grid and the action button in
            // the empty layout.
            conditionAdapter.setClickCallback(listener)
            binding.actionButton.setOnClickListener { listener() }
        }
        // endregion

        // region 失敗樣式
        /** 設定空白提示按鈕被點擊的 Listener */
        fun setEmptyButtonClickListener(listener: (View) -> Unit) {
            // The clicked view is passed through, although the activity ignores it and calls
            // emptyButtonClick.
            binding.retryButton.setOnClickListener { listener(it) }
        }

        /** 設定按鈕文字 */
        fun setEmptyButtonText(text: String) {
            binding.retryButton.text = text
        }

        /** 設定按鈕的顯示狀態 */
        fun setEmptyButtonVisible(visible: Boolean) {
            binding.retryButton.isVisible = visible
        }

        /** 設定失敗的區塊要不要顯示 */
        fun setEmptyLayoutVisible(visible: Boolean) {
            // Visibility of the retry button and its text are set separately, so each emptyData
            // emission sets all three.
            binding.emptyLayout.isVisible = visible
        }
        // endregion
    }
}
