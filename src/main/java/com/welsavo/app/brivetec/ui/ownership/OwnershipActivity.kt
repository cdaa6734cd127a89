/*
 * Shows the user's ownership cards in a pull-to-refresh grid and forwards each user action to
 * OwnershipViewModel, which Koin builds with the activity's dialogController as its parameter. The
 * inner OwnershipScreen owns the views, the card adapter and a main-thread handler that animates
 * loading dots. The activity only wires callbacks into that screen. In onCreate, listeners are
 * wired before the LiveData observers, and screenCreate runs last. The observers then drive the
 * cards, the refresh indicator, the empty or loading layout, dialog scenes and error banners.
 * Dialog buttons hand the user's choice back to the view model.
 */
package com.welsavo.app.brivetec.ui.ownership

import base.BaseListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import cards.OwnershipCardAdapter
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitKey
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription
import app.ui.binding.DetailScreenBinding
import ui.decor.SectionSpacingDecoration
import dialogs.DownloadDialogs
import app.error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.ownership.state.EmptyData
import app.ownership.state.OwnershipCardItem
import app.ownership.state.OwnershipDialogState
import app.ownership.state.OwnershipUiState
import app.widget.AppDialogs

class OwnershipActivity : BaseActivity() {
  /**
   * Inflation happens on first access, which is setContentView in onCreate. NONE skips locking,
   * which relies on every access coming from the main thread.
   */
  private val binding: DetailScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
    DetailScreenBinding.inflate(layoutInflater)
  }

  /**
   * This resolves lazily, so the parameter lambda first runs when observeViewModel reads a
   * LiveData, after super.onCreate has run.
   */
  private val viewModel: OwnershipViewModel by viewModel { createViewModelParams() }

  /**
   * This is built with the activity, but it touches binding only inside its methods, so nothing is
   * inflated before onCreate.
   */
  private val screen = OwnershipScreen()

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, OwnershipActivity::class.java)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    // Layout and listeners go first so the adapter is attached before the first LiveData value
    // arrives, and screenCreate runs only once observers exist.
    bindActions()
    observeViewModel()
    viewModel.screenCreate()
  }

  override fun onResume() {
    super.onResume()
    viewModel.screenResume()
  }

  override fun onDestroy() {
    // This cancels the self-reposting dot runnable. Otherwise it would keep posting every 500 ms
    // after destruction and keep this activity reachable through the inner screen.
    screen.stopLoading()
    super.onDestroy()
  }

  /**
   * dialogController is handed over as the first Koin parameter of the view model definition.
   */
  private fun createViewModelParams(): ParametersHolder = parametersOf(dialogController)

  private fun bindActions() {
    screen.setupLayout()
    screen.setOnRefreshListener { refreshOwnerships() }
    screen.setBackClickListener { closeScreen(it) }
    screen.setOnInfoClickListener { showDialog() }
    screen.setOnItemManageClickListener { position, description ->
      onManageClick(position, description)
    }
    screen.setOnMoreClickListener { ownership -> onMoreClick(ownership) }
    screen.setOnShareManageClickListener { onShareManageClick() }
    screen.setEmptyButtonClickListener { onEmptyButtonClick(it) }
  }

  private fun refreshOwnerships() = viewModel.refresh()

  private fun closeScreen(view: View) = finish()

  private fun showDialog() = DownloadDialogs.createSimpleDialog(this).show()

  private fun onManageClick(position: Int, description: OwnershipDescription) {
    viewModel.ownershipManageClick(position, description.ownership, description.isSharePlan)
  }

  private fun onMoreClick(ownership: Ownership) {
    viewModel.ownershipMoreClick(ownership)
  }

  private fun onShareManageClick() {
    viewModel.ownershipShareManageClick()
  }

  private fun onEmptyButtonClick(view: View) {
    // The label is read from the button before the click is handled, so the trace records the text
    // that bindEmptyData last set.
    viewModel.traceEmptyButtonClickEvent(binding.actionButton.text.toString())
    viewModel.emptyButtonClick()
  }

  private fun observeViewModel() {
    viewModel.ownershipsLiveData.observe(this) { bindOwnerships(it) }
    viewModel.refreshing.observe(this) { bindRefreshing(it) }
    viewModel.refreshEnabled.observe(this) { bindRefreshEnabled(it) }
    viewModel.emptyData.observe(this) { bindEmptyData(it) }
    viewModel.sceneState.observe(this) { handleSceneState(it) }
    viewModel.errorState.observe(this) { handleErrorState(it) }
  }

  private fun bindRefreshing(refreshing: Boolean) = screen.setRefreshing(refreshing)

  private fun bindRefreshEnabled(enabled: Boolean) = screen.setRefreshEnabled(enabled)

  /**
   * A single EmptyData snapshot sets every part of the empty and loading area, so each emission
   * fully replaces the previous look.
   */
  private fun bindEmptyData(data: EmptyData) {
    screen.setLoadingVisible(data.isLoading)
    // stopLoading also resets the caption text and clears the dots, so leaving the loading state
    // always shows the stopped caption.
    if (data.isLoading) screen.startDotAnimation() else screen.stopLoading()
    screen.setEmptyLayoutVisible(data.emptyLayoutVisible)
    screen.setEmptyIcon(data.emptyDrawableResId)
    screen.setEmptyText(data.emptyText)
    screen.setEmptyButtonVisible(data.buttonVisible)
    screen.setEmptyButtonText(data.buttonText)
  }

  private fun handleSceneState(state: OwnershipDialogState) {
    when (state) {
      is OwnershipDialogState.Idle -> Unit

      is OwnershipDialogState.ShowKktvManagementDialog -> {
        AppDialogs.showCommonDialogWithDefaults(
          context = this,
          title = getString(2131952837),
          message = getString(2131952835),
          positiveText = getString(2131952836),
          negativeText = getString(2131951694),
          onPositiveClick = {
            viewModel.showKktvManagement()
            false
          },
        ).show()
      }

      is OwnershipDialogState.ShowUnsubscribeDialog -> {
        val ownership = state.ownership
        // Branch order decides ties. An ownership with a dealId gets THEME even if its source is
        // PromotionCode. A share plan counts only when there is neither a dealId nor a promotion
        // or gift source. Every remaining ownership maps to VIP_PERSONAL.
        val type =
          when {
            ownership.dealId != null -> CancelBenefitKey.THEME
            ownership.source is Ownership.Source.PromotionCode ||
              ownership.source is Ownership.Source.GiftShop ->
              CancelBenefitKey.VIP_SERIAL
            state.isSharePlan -> CancelBenefitKey.VIP_SHARED
            ownership.productionId != null -> CancelBenefitKey.VIP_PERSONAL
            else -> CancelBenefitKey.VIP_PERSONAL
          }
        // The returned description supplies the dialog's title and message, and the same title is
        // passed on when the user proceeds.
        val description = viewModel.cancelBenefit(type)

        // The cancel flow continues from onNegativeClick. The positive button has no callback
        // here.
        AppDialogs.showCommonDialogWithDefaults(
          context = this,
          iconResId = 2131231667,
          title = description.title,
          message = description.composedMessage,
          positiveText = getString(2131952812),
          negativeText = getString(2131952814),
          onNegativeClick = {
            viewModel.cancelDetailProceed(ownership, description.title)
            false
          },
        ).show()
      }

      is OwnershipDialogState.ShowCancelReasonDialog -> {
        val ownership = state.ownership
        // The chosen reason is sent together with the ownership captured from this state.
        AppDialogs.showReasonDialog(this, state.reasons) { reason: String ->
          viewModel.cancelReasonProceed(ownership, reason)
        }.show()
      }

      is OwnershipDialogState.ShowUnsubscribeLoading -> {
        // Here the body layout is toggled directly rather than through OwnershipScreen.
        binding.bodyLayout.isVisible = state.isVisible
      }

      is OwnershipDialogState.ShowUnsubscribeFailDialog -> {
        // The positive button calls the retry lambda carried by the state itself. The negative
        // button opens help for this ownership.
        AppDialogs.showCommonDialogWithDefaults(
          context = this,
          title = getString(2131952811),
          message = getString(2131952810),
          positiveText = getString(2131951793),
          negativeText = getString(2131952855),
          onPositiveClick = {
            state.retry()
            false
          },
          onNegativeClick = {
            viewModel.otherPlatformSubscriptionHelpClick(state.ownership)
            false
          },
        ).show()
      }

      is OwnershipDialogState.ShowUnsubscribeSuccessDialog -> {
        AppDialogs.showCommonDialogWithDefaults(
          context = this,
          title = getString(2131952818),
          message = getString(2131952817),
          positiveText = getString(2131951698),
        ).show()
      }
    }
  }

  private fun handleErrorState(state: OwnershipUiState) {
    // States other than Error are ignored. A new ErrorHandlerChain is built for each error using
    // bannerHelper.
    if (state is OwnershipUiState.Error) {
      ErrorHandlerChain(bannerHelper).handle(state.errorInfo)
    }
  }

  private fun bindOwnerships(ownerships: List<OwnershipCardItem<*>>) {
    screen.submitCards(ownerships)
  }

  inner class OwnershipScreen {
    private val dotDelayMillis = 500L
    /**
     * Main looper, so each dot update runs on the UI thread where views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * dotIndex is never reset by stop or start, so a restarted animation continues from the last
     * count.
     */
    private var dotIndex = 0
    private val maxDotCount = 3
    private var dotRunnable: Runnable? = null
    private val adapter = OwnershipCardAdapter()

    fun setupLayout() {
      binding.includedHeader.titleText.isVisible = true
      binding.includedHeader.titleText.text = getString(2131952854)
      binding.includedHeader.iconBack.isVisible = true

      binding.recyclerView.apply {
        val paddingH = resources.getDimension(2131166189).toInt()
        val paddingVertical = resources.getDimension(2131166188).toInt()
        // The column count comes from an integer resource.
        layoutManager =
          GridLayoutManager(
            /* context = */ context,
            /* spanCount = */ resources.getInteger(2131427412),
          )
        // paddingH sets the side, card and first top spacing. paddingVertical sets the space
        // above a later section and below the footer.
        addItemDecoration(
          SectionSpacingDecoration(
            startEndGapSpace = paddingH,
            topBottomGapSpace = paddingH,
            firstTopSpace = paddingH,
            lastBottomSpace = paddingVertical,
            sectionSpace = paddingVertical,
          ),
        )
        // The qualifier is needed because inside apply the bare name adapter would be the
        // RecyclerView's own property.
        adapter = this@OwnershipScreen.adapter
      }
    }

    fun setBackClickListener(listener: (View) -> Unit) {
      binding.includedHeader.iconBack.setOnClickListener { listener(it) }
    }

    fun setEmptyButtonClickListener(listener: (View) -> Unit) {
      binding.actionButton.setOnClickListener { listener(it) }
    }

    fun setEmptyButtonText(text: String) {
      binding.actionButton.text = text
    }

    fun setEmptyButtonVisible(visible: Boolean) {
      binding.actionButton.isVisible = visible
    }

    fun setEmptyLayoutVisible(visible: Boolean) {
      // contentLayout holds the empty-state icon, text and button.
      binding.contentLayout.isVisible = visible
    }

    fun setLoadingVisible(visible: Boolean) {
      // captionText and labelText are the loading indicator. labelText receives the animated dots.
      binding.captionText.isVisible = visible
      binding.labelText.isVisible = visible
    }

    fun setEmptyText(text: String) {
      binding.subtitleText.text = text
    }

    /**
     * The icon is drawn above the subtitle text. A value of 0 leaves the other three sides without
     * a drawable.
     */
    fun setEmptyIcon(iconRes: Int) {
      binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
        /* left = */ 0,
        /* top = */ iconRes,
        /* right = */ 0,
        /* bottom = */ 0,
      )
    }

    fun submitCards(cards: List<OwnershipCardItem<*>>) {
      adapter.setItems(cards)
    }

    fun setOnInfoClickListener(listener: () -> Unit) {
      adapter.setOnInfoClickListener(listener)
    }

    fun setOnItemManageClickListener(listener: (Int, OwnershipDescription) -> Unit) {
      adapter.setItemClickListener(
        object : BaseListAdapter.ItemClickListener<OwnershipCardItem<*>> {
          override fun onItemClick(
            index: Int,
            view: View,
            payload: OwnershipCardItem<*>,
            action: String?,
          ) {
            // payload.data is cast without a check, so any card whose data is not an
            // OwnershipDescription throws ClassCastException on click.
            listener(index, payload.data as OwnershipDescription)
          }
        },
      )
    }

    fun setOnMoreClickListener(listener: (Ownership) -> Unit) {
      adapter.setOnMoreClickListener(listener)
    }

    fun setRefreshEnabled(enabled: Boolean) {
      binding.refreshLayout.isEnabled = enabled
    }

    fun setOnRefreshListener(listener: () -> Unit) {
      binding.refreshLayout.setOnRefreshListener { listener() }
    }

    fun setRefreshing(refreshing: Boolean) {
      binding.refreshLayout.isRefreshing = refreshing
    }

    fun setOnShareManageClickListener(listener: () -> Unit) {
      adapter.setOnShareManageClickListener(listener)
    }

    fun stopLoading() {
      dotRunnable?.let { handler.removeCallbacks(it) }
      // This restores the caption's fixed string and clears any dots left from the animation.
      binding.captionText.text = getString(2131951756)
      binding.labelText.text = ""
    }

    fun startDotAnimation() {
      // Removing the pending tick first keeps repeated calls from running two chains. The runnable
      // is created once and reused, so removeCallbacks always targets the right instance.
      dotRunnable?.let { handler.removeCallbacks(it) }
      if (dotRunnable == null) {
        dotRunnable = Runnable { animateDots() }
      }
      // Running it at once draws the first frame now and schedules the next one.
      dotRunnable?.run()
    }

    // Cycles the loading dots from one up to maxDotCount, then back to none
    private fun animateDots() {
      // The next tick is posted before this frame is drawn, so the loop continues until
      // removeCallbacks is called. The runnable is non-null because this method only runs through
      // it.
      handler.postDelayed(dotRunnable!!, dotDelayMillis)

      // With maxDotCount 3, the frames go from dotIndex 0 to 1 ".", then 2 "..", then 3 "...",
      // then back to 0 with an empty label. That is four frames, or two seconds per cycle at 500
      // ms.
      val dots = buildString {
        if (dotIndex == maxDotCount) {
          dotIndex = 0
        } else {
          repeat(++dotIndex) { append(".") }
        }
      }
      binding.labelText.text = dots
    }
  }
}
