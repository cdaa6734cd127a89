/*
 * Shows a list of ShareListData entries with add and delete actions, driven by a
 * SharePlanViewModel that Koin builds with this activity's dialogController. onCreate builds the
 * views, sends adapter clicks to the view model, observes four LiveData streams and only then
 * starts the ownership fetch. Lists go to the adapter, a loading flag toggles the empty container
 * and a boolean picks the description text. Each ShareEvent opens a share sheet, a dialog or a
 * snackbar. Dialog buttons call back into the view model (fetchInviteUrl, deleteMember), which can
 * emit further events.
 */
package com.welsavo.app.brivetec.ui.share.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.AppBaseActivity
import app.ui.binding.RecyclerListBinding
import app.ui.decoration.VerticalListSpacingDecoration
import app.widget.AppDialogs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.share.ShareEvent
import app.share.ShareListData
import shareplan.SharePlanAdapter
import app.snackbar.CustomSnackbar
import util.DimensionUtil

class SharePlanActivity : AppBaseActivity() {

    private val viewModel by viewModel<SharePlanViewModel> { parametersOf(dialogController) }
    /**
     * Lazy without locking is enough because the binding is only touched from lifecycle and UI
     * callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerListBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until setUpViews runs, so anything reaching it through a safe call before then
     * does nothing.
     */
    private var adapter: SharePlanAdapter? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SharePlanActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpViews()
        // Must follow setUpViews: bindListeners reaches the adapter through safe calls, so earlier
        // it would silently register no callbacks.
        bindListeners()
        observeViewModel()
        // Observers are attached before the fetch starts, so every value the fetch produces has a
        // receiver.
        loadOwnership()
    }

    private fun setUpViews() {
        with(binding) {
            // The title text inside the progress container is stretched to fill its parent and
            // centred, so it reads as the screen's heading text.
            progressContainer.titleText.apply {
                text = getString(R.string.sharePlanServiceDescContent)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                gravity = android.view.Gravity.CENTER
                isVisible = true
            }
            progressContainer.iconBack.isVisible = true
            adapter = SharePlanAdapter()
            list.apply {
                layoutManager = LinearLayoutManager(this@SharePlanActivity)
                // Spacing is 20 dp above the first item and below the last, 16 dp between items
                // and 16 dp on both sides, converted to pixels by DimensionUtil.
                addItemDecoration(
                    VerticalListSpacingDecoration.Builder()
                        .setFirstTopSpace(DimensionUtil.getDimen(20f))
                        .setLastBottomSpace(DimensionUtil.getDimen(20f))
                        .setGapSpace(DimensionUtil.getDimen(16f))
                        .setStartSpace(DimensionUtil.getDimen(16f))
                        .setEndSpace(DimensionUtil.getDimen(16f))
                        .build()
                )
                adapter = this@SharePlanActivity.adapter
            }
        }
    }

    private fun bindListeners() {
        adapter?.onAddClick { viewModel.onAddClick() }
        adapter?.onDeleteClick { viewModel.onDeleteClick(it) }
        binding.progressContainer.iconBack.setOnClickListener { finish() }
    }

    private fun loadOwnership() {
        viewModel.fetchOwnership()
    }

    private fun observeViewModel() {
        with(viewModel) {
            shareListData.observe(this@SharePlanActivity) { submitShareList(it) }
            loadingLiveData.observe(this@SharePlanActivity) { updateLoadingState(it) }
            descriptionLiveData.observe(this@SharePlanActivity) { updateDescription(it) }
            sceneStateLiveData.observe(this@SharePlanActivity) { handleSceneState(it) }
        }
    }

    private fun submitShareList(shareList: List<ShareListData>) {
        adapter?.submitList(shareList)
    }

    private fun updateLoadingState(isLoading: Boolean) {
        // The empty container is visible only while isLoading is true and hidden on false.
        binding.emptyContainer.root.isVisible = isLoading
    }

    private fun updateDescription(isLongText: Boolean) {
        // The long or lite text and its matching link are chosen by the same flag, so the
        // clickable words always open the link for the shown variant.
        val description = if (isLongText) {
            getString(R.string.share_plan_description)
        } else {
            getString(R.string.share_plan_description_lite)
        }
        val link = if (isLongText) {
            getString(R.string.share_plan_description_link_long)
        } else {
            getString(R.string.share_plan_description_link_lite)
        }
        val linkText = getString(R.string.share_plan_description_link_substring)
        // Both description strings must contain linkText: otherwise start is -1 and setSpan
        // rejects the negative index. For example, if the description is "Read the terms here" and
        // linkText is "terms", then start is 9 and the span covers characters 9 to 14.
        val start = description.indexOf(linkText)
        with(binding.emptyText) {
            // Without a LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod()
            val spannable = android.text.SpannableStringBuilder(description)
            // Makes the link part of the description clickable
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dialogController.openLink(link)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the default link paint setup and then overrides it with the brand
                    // green colour and an underline.
                    super.updateDrawState(ds)
                    ds.color = getColor(R.color.color_brand_green)
                    ds.isUnderlineText = true
                }
            }, start, start + linkText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spannable
        }
    }

    private fun handleSceneState(state: ShareEvent) {
        when(state) {
            is ShareEvent.ShowShare -> {
                // A plain-text ACTION_SEND carrying the invite URL, wrapped in a chooser with a
                // fixed title so the user picks the target app.
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, state.url)
                }
                startActivity(Intent.createChooser(shareIntent, "加入我在 Vidora 的共享方案吧！一起享受"))
            }
            is ShareEvent.ShowShareAddDialog -> {
                AppDialogs.showAlertDialog(
                    this,
                    iconResId = R.drawable.ic_alert,
                    title = getString(R.string.share_plan_dialog_add_title),
                    message = getString(R.string.share_plan_dialog_add_content),
                    confirmText = getString(R.string.share_plan_dialog_add_confirm),
                    onConfirmListener = { dialog -> viewModel.fetchInviteUrl(); false },
                    isCancelable = true
                ).show()
            }
            is ShareEvent.ShowErrorDialog -> {
                AppDialogs.showAlertDialog(
                    this,
                    title = state.title,
                    message = state.message,
                    confirmText = getString(R.string.cancel),
                    onConfirmListener = { dialog -> false }
                ).show()
            }
            is ShareEvent.ShowDeleteConfirmDialog -> {
                // The delete_member_confirm label sits on the cancel-side button, and deleteMember
                // runs from onCancelListener. The confirm-side button, labelled
                // delete_member_cancel, does nothing further.
                AppDialogs.showAlertDialog(
                    this,
                    title = getString(R.string.delete_member),
                    message = getString(R.string.delete_member_content),
                    confirmText = getString(R.string.delete_member_cancel),
                    cancelText = getString(R.string.delete_member_confirm),
                    onConfirmListener = { dialog -> false },
                    onCancelListener = { dialog -> viewModel.deleteMember(state.accountId); false }
                ).show()
            }
            is ShareEvent.ShowDeleteSuccessSnackBar -> {
                // Anchored to the root view so the message appears over the whole screen after a
                // member is removed.
                CustomSnackbar
                    .create(binding.root, getString(R.string.delete_member_success))
                    .show()
            }
        }
    }
}
