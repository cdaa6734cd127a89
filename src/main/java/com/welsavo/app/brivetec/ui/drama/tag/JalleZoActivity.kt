/*
 * Runs a tag screen for a drama with three flex-wrapped tag lists, a text field and a send button.
 * The activity builds its view model from three intent extras and wires each TagView listener to a
 * view-model action. It then observes the view-model LiveData and pushes text, button state and
 * tag lists back into TagView. Both the toolbar back button and system back return the view
 * model's tags envelope as the activity result, under the same extra key it was launched with.
 */
package com.welsavo.app.brivetec.ui.drama.tag

import base.BaseListAdapter.ItemClickListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.error.ErrorHandlerChain
import app.ui.binding.SearchResultsBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.jallezo.JalleZo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import jallezo.JalleZoAdapter
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import purchase.state.PurchaseState
import util.KeyboardHelper
import textwatcher.TextWatcherAdapter

class JalleZoActivity : LineBaseActivity() {

    /**
     * The binding is created on first access, which happens in onCreate through setContentView.
     * NONE skips locking, so the binding must only be touched from one thread.
     */
    private val binding: SearchResultsBinding by lazy(NONE) {
        SearchResultsBinding.inflate(layoutInflater)
    }
    /**
     * Koin builds the view model lazily with the drama id, name and tags envelope, in that order.
     * Any of the three is null if the launching intent omitted it.
     */
    private val viewModel: JalleZoViewModel by viewModel {
        parametersOf(
            intent.getStringExtra("extra_drama_id"),
            intent.getStringExtra("extra_drama_name"),
            intent.getParcelableExtra<Parcelable>("extra_drama_tags_envelop")
        )
    }

    /**
     * TagView is an inner class, so it can reach the activity's binding and context. It owns the
     * three list adapters.
     */
    private val tagView = TagView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBackPressed()
        bindViews()
        // Listeners are attached before observation starts, so the text watcher already exists
        // when the first userInput value is written into the field.
        observeViewModel()
    }

    private fun setupBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Sets the result first, then disables this callback and re-dispatches back so the
                // default handling (finishing) runs. If the callback stayed enabled, the
                // re-dispatch would call this method again.
                override fun handleOnBackPressed() {
                    setResult(Activity.RESULT_OK, Intent().putExtra("extra_drama_tags_envelop", viewModel.getTagsEnvelop()))
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    private fun observeViewModel() {
        viewModel.userInput.observe(this) {
            tagView.setUserInputText(it)
        }
        // One flag drives both the send button's enabled state and the clear control's visibility.
        viewModel.sendState.observe(this) {
            tagView.setSendEnabled(it)
            tagView.setClearVisible(it)
        }
        viewModel.userTags.observe(this) {
            tagView.submitUserTags(it)
        }
        viewModel.topTags.observe(this) {
            tagView.submitTopTags(it)
        }
        viewModel.otherTags.observe(this) {
            tagView.submitOtherTags(it)
        }
        // Error and Failure are handled the same way, each with a new handler chain. Any other
        // state is ignored.
        viewModel.dataState.observe(this) { state ->
            when (state) {
                is PurchaseState.Error -> ErrorHandlerChain(
                    errorDialogHelper,
                    bannerHelper
                ).handle(state.errorInfo)
                is PurchaseState.Failure -> ErrorHandlerChain(
                    errorDialogHelper,
                    bannerHelper
                ).handle(state.errorInfo)
                else -> Unit
            }
        }
    }

    private fun bindViews() {
        tagView.run {
            setupRecyclerViews()
            // Routes through the dispatcher, so the toolbar button also sets the result in the
            // callback above.
            setOnBackClickListener { onBackPressedDispatcher.onBackPressed() }
            setUserInputWatcher { viewModel.userInputChange(it) }
            setOnClearClickListener { viewModel.clearClick() }
            setOnSendClickListener {
                KeyboardHelper.hideKeyboard(this@JalleZoActivity)
                viewModel.sendClick()
            }
            // The first argument is the tag's id, not its adapter position, because the adapter
            // listeners below pass data.id.
            setTopTagClickListener { position, tagName ->
                viewModel.tagClick(position, tagName)
            }
            setOtherTagClickListener { position, tagName ->
                viewModel.tagClick(position, tagName)
            }
        }
    }

    inner class TagView {
        private val userTagAdapter = JalleZoAdapter()
        private val topTagAdapter = JalleZoAdapter()
        private val otherTagAdapter = JalleZoAdapter()

        /**
         * Builds a new manager on each call, since every RecyclerView needs its own. Tags flow in
         * rows from the start edge and wrap onto new lines.
         */
        private fun createTagLayoutManager() = FlexboxLayoutManager(this@JalleZoActivity).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }

        fun setupRecyclerViews() {
            binding.statusPanelBinding.titleText.text = getString(R.string.annotation_entrance_title)

            binding.resultsList.run {
                layoutManager = createTagLayoutManager()
                isNestedScrollingEnabled = false
                adapter = userTagAdapter
            }
            binding.secondList.run {
                layoutManager = createTagLayoutManager()
                isNestedScrollingEnabled = false
                adapter = topTagAdapter
            }
            binding.firstList.run {
                layoutManager = createTagLayoutManager()
                isNestedScrollingEnabled = false
                adapter = otherTagAdapter
            }
        }

        fun setOnBackClickListener(listener: (view: View) -> Unit) {
            binding.statusPanelBinding.backButton.setOnClickListener { listener(it) }
        }

        fun setOnClearClickListener(listener: (view: View) -> Unit) {
            // contentFrame acts as the clear control; setClearVisible shows it only while
            // sendState is true.
            binding.contentFrame.setOnClickListener { listener(it) }
        }

        fun setClearVisible(isVisible: Boolean) {
            binding.contentFrame.isVisible = isVisible
        }

        fun setOtherTagClickListener(listener: (position: Int, name: String) -> Unit) {
            otherTagAdapter.setOnItemClickListener(object : ItemClickListener<JalleZo> {
                override fun onItemClick(
                    position: Int,
                    view: View,
                    data: JalleZo,
                    text: String?
                ) {
                    // Only tags that are not already liked, not created by this user and not an
                    // empty placeholder react to a tap. The item is changed in place (count 3
                    // becomes 4) and no new list is submitted, so notifyItemChanged is what
                    // redraws the row. Later taps on the same tag are ignored because isLike is
                    // now true.
                    if (!data.isLike && !data.isCreator && !data.isEmptyItem()) {
                        view.isSelected = true
                        data.isLike = true
                        data.count += 1
                        otherTagAdapter.notifyItemChanged(position)
                        listener(data.id, data.text)
                    }
                }
            })
        }

        fun submitOtherTags(data: List<JalleZo>) {
            otherTagAdapter.submitList(data)
        }

        fun setSendEnabled(isEnabled: Boolean) {
            binding.labelB.isEnabled = isEnabled
        }

        fun setOnSendClickListener(listener: (view: View) -> Unit) {
            binding.labelB.setOnClickListener { listener(it) }
        }

        fun setTopTagClickListener(listener: (position: Int, name: String) -> Unit) {
            topTagAdapter.setOnItemClickListener(object : ItemClickListener<JalleZo> {
                override fun onItemClick(
                    position: Int,
                    view: View,
                    data: JalleZo,
                    text: String?
                ) {
                    // Uses the same guard and in-place update as the other-tags list, applied to
                    // the top-tags adapter.
                    if (!data.isLike && !data.isCreator && !data.isEmptyItem()) {
                        view.isSelected = true
                        data.isLike = true
                        data.count += 1
                        topTagAdapter.notifyItemChanged(position)
                        listener(data.id, data.text)
                    }
                }
            })
        }

        fun submitTopTags(data: List<JalleZo>) {
            topTagAdapter.submitList(data)
        }

        fun submitUserTags(data: List<JalleZo>) {
            userTagAdapter.submitList(data)
        }

        fun setUserInputText(userInput: String) {
            val editText = binding.searchEdit
            // The comparison breaks a loop: setText fires the watcher, which reports the text to
            // the view model, which would post the same value back. Skipping equal text also keeps
            // the user's cursor where it is.
            if (editText.text.toString() != userInput) {
                editText.setText(userInput)
                // Puts the cursor at the end of the new text, for example at index 5 for "drama".
                editText.setSelection(userInput.length)
            }
        }

        fun setUserInputWatcher(listener: (String) -> Unit) {
            binding.searchEdit.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    // Fires for every change, including programmatic setText calls, which is why
                    // setUserInputText checks for equal text first.
                    listener(s.toString())
                }
            })
        }
    }

    companion object
}
