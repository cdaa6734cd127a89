/*
 * Shows one main comment with its replies and a reply input bar. The activity builds its view
 * model from the intent extras that createIntent writes, wires CommentDetailView callbacks to view
 * model calls, and observes five view model streams whose states are drawn through that view.
 * CommentDetailView is an inner class, so it shares the activity's binding and owns the reply
 * adapter. onCreate must set the content, bind callbacks and start observing before screenCreate,
 * so every state the view model emits finds the list and its adapter already in place.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.comment.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.Reply
import adapter.CommentAdapter
import databinding.ActivityCommentDetailBinding
import dialog.DialogHelper
import app.error.ErrorHandlerChain
import errors.AppErrorException
import navigation.ActivityRouter
import app.image.load.ImageLoader
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import state.DataState
import state.ErrorState
import state.InputState
import state.InputViewData
import state.SceneState
import textwatcher.TextWatcherAdapter
import util.KeyboardHelper

class CommentDetailActivity : BaseActivity() {

    /**
     * Created on first access, which is setContentView in onCreate; CommentDetailView then uses
     * this same instance for every widget it touches.
     */
    private val binding: ActivityCommentDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCommentDetailBinding.inflate(layoutInflater)
    }

    /**
     * Built at field initialisation. Its constructor only creates the adapter, so reading the
     * binding is deferred until initViews.
     */
    private val view: CommentDetailView = CommentDetailView()

    /**
     * Resolved lazily on first real access, in observeViewModel. The lambdas in bindViewCallbacks
     * read it only when a user event fires.
     */
    private val viewModel: CommentDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            CommentDetailViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope()
        ) {
            // Values are passed by position, so their order must match what the view model
            // expects. The keys must match those written in createIntent, and the cast to a
            // non-null Comment requires the main comment extra to be present. Pinned falls back to
            // false.
            parametersOf(
                intent.getStringExtra("drama_id"),
                intent.getStringExtra("extra_drama_name"),
                intent.getSerializableExtra("drama_comment_main") as Comment,
                intent.getBooleanExtra("pinned", false),
                ActivityRouter(this)
            )
        }
    }

    /**
     * initViews runs first so the list has its layout manager and adapter before any state is
     * drawn. The callbacks set afterwards are looked up only when the adapter fires, so setting
     * them after initViews still works.
     */
    private fun bindViewCallbacks() {
        view.initViews()
        view.setBackClickListener { finish() }
        view.setRefreshListener { viewModel.refresh() }
        view.setLoadMoreCallback { viewModel.loadNext() }
        // A long press on a reply sends its list position, the Reply and the adapter's count to
        // the view model.
        view.setReplyCountListener { position, data, count ->
            viewModel.itemLongClick(position, data, count)
        }
        // The adapter's reply-click event reaches this callback and becomes viewModel.replyClick.
        view.setRetryCallback { viewModel.replyClick() }
        view.setSendClickListener { viewModel.sendReplyClick() }
        view.setInputMaskClickListener { viewModel.userInputMaskClicked() }
        view.setInputTextChangedListener { viewModel.userInputChanged(it) }
    }

    /**
     * Each observer is tied to this activity's lifecycle and sends every emitted state to the
     * matching handler below.
     */
    private fun observeViewModel() {
        viewModel.sceneState.observe(this) { handleSceneState(this, it) }
        viewModel.inputViewData.observe(this) { handleInputViewData(this, it) }
        viewModel.inputState.observe(this) { handleInputState(this, it) }
        viewModel.dataState.observe(this) { handleDataState(this, it) }
        viewModel.errorState.observe(this) { handleErrorState(this, it) }
    }

    private fun handleSceneState(activity: CommentDetailActivity, state: SceneState) {
        when (state) {
            is SceneState.OwnReplyMenu -> {
                // In this dialog the confirm text is on the negative button. Its callback deletes
                // using the position and reply carried by the state.
                DialogHelper.createAlertDialog(
                    activity = activity,
                    message = activity.getString(R.string.brivetec_comment_warn_delete_comment),
                    positiveButtonText = activity.getString(R.string.brivetec_comment_warn_cancel),
                    buttonBackground = R.drawable.bg_button_warning,
                    negativeButtonText = activity.getString(R.string.brivetec_comment_block_off_confirm),
                    negativeButtonCallback = {
                        viewModel.deleteClick(state.position, state.reply)
                        false
                    }
                ).show()
            }

            is SceneState.OtherReplyMenu -> {
                // The three actions are passed by position in the order report user, report reply,
                // block, each acting on the reply in the state.
                DialogHelper.createReportDialog(
                    activity,
                    { viewModel.reportUserClick(state.reply) },
                    { viewModel.reportReplyClick(state.reply) },
                    { viewModel.blockClick(state.reply) }
                ).show()
            }

            is SceneState.BlockUser -> {
                // Confirmation goes through performBlockClick with the reply from the state.
                // Cancelling makes no view model call.
                DialogHelper.createAlertDialog(
                    activity = activity,
                    message = activity.getString(R.string.brivetec_comment_warn_block_on_comment),
                    positiveButtonText = activity.getString(R.string.brivetec_comment_block_off_cancel),
                    buttonBackground = R.drawable.bg_button_warning,
                    negativeButtonText = activity.getString(R.string.brivetec_comment_block_off_confirm),
                    negativeButtonCallback = {
                        viewModel.performBlockClick(state.reply)
                        false
                    }
                ).show()
            }

            else -> Unit
        }
    }

    private fun handleInputViewData(activity: CommentDetailActivity, data: InputViewData) {
        // Redraws the whole input bar from the latest data each time.
        view.bindInputData(data)
    }

    /**
     * Enabled and Disabled only toggle the send button, not the text field. Reset also empties the
     * text, which itself sends an empty string to userInputChanged through the text watcher.
     */
    private fun handleInputState(activity: CommentDetailActivity, state: InputState) {
        when (state) {
            InputState.Reset -> {
                view.clearInput()
                view.setInputEnabled(false)
            }

            InputState.Disabled -> {
                view.setInputEnabled(false)
            }

            InputState.Enabled -> {
                view.setInputEnabled(true)
            }

            InputState.Focused -> {
                view.focusInput()
            }

            InputState.Hidden -> {
                KeyboardHelper.hideKeyboard(activity)
            }

            else -> Unit
        }
    }

    /**
     * The start of a load has no visible effect here. Only Idle, which follows each load, stops the
     * adapter's loading state.
     */
    private fun handleDataState(activity: CommentDetailActivity, state: DataState) {
        when (state) {

            is DataState.LoadingStarted -> {
            }

            is DataState.Idle -> {
                // Marks the adapter's current load as finished, so a later page request can show
                // its loading state again.
                view.stopLoading()
            }

            is DataState.Loading -> {
                // Drives the pull-to-refresh spinner, so the spinner follows the view model's
                // loading flag.
                view.setRefreshing(state.isLoading)
            }

            is DataState.ReplyAdded -> {
                // Appends the reply and scrolls to it.
                view.addReply(state.reply)
            }

            is DataState.Replies -> {
                view.submitReplies(state.replies, state.hasNextPage)
            }

            is DataState.ReplyDeleted -> {
                // The index is the reply's position as the adapter knows it.
                view.removeReply(state.index)
            }

            is DataState.Init -> {
                // Sets the main comment and its pin flag in the adapter.
                view.showMainComment(state.comment, state.isPinned)
            }

            else -> Unit
        }
    }

    /**
     * Each of the four handled error kinds requires its error to be an AppErrorException and
     * passes its errorInfo to a new chain built from the dialog and banner helpers. Any other
     * error state is ignored.
     */
    private fun handleErrorState(activity: CommentDetailActivity, state: ErrorState) {
        when (state) {
            is ErrorState.FirstRepliesError -> ErrorHandlerChain(
                errorDialogHelper,
                bannerHelper
            ).handle((state.error as AppErrorException).errorInfo)

            is ErrorState.CreateReplyError -> ErrorHandlerChain(
                errorDialogHelper,
                bannerHelper
            ).handle((state.error as AppErrorException).errorInfo)

            is ErrorState.BlockUserError -> ErrorHandlerChain(
                errorDialogHelper,
                bannerHelper
            ).handle((state.error as AppErrorException).errorInfo)

            is ErrorState.DeleteReplyError -> ErrorHandlerChain(
                errorDialogHelper,
                bannerHelper
            ).handle((state.error as AppErrorException).errorInfo)

            else -> Unit
        }
    }

    /**
     * Inner so it can reach the activity's binding and getString.
     */
    inner class CommentDetailView {

        private val adapter = CommentDetailAdapter()

        private var replyPinListener: ((Int, Reply, Boolean) -> Unit)? = null
        /**
         * Nullable callbacks: an adapter event that fires before its setter has run is dropped by
         * the safe invoke.
         */
        private var replyCountListener: ((Int, Reply, Int) -> Unit)? = null
        private var loadMoreCallback: (() -> Unit)? = null
        private var retryCallback: (() -> Unit)? = null

        fun initViews() {
            binding.toolbar.toolbarBack.isVisible = true
            binding.toolbar.toolbarTitle.isVisible = true
            binding.toolbar.toolbarTitle.text = getString(R.string.brivetec_comment_detail_title)
            // The adapter's item events are forwarded to the callback fields as they are read at
            // event time.
            adapter.setOnItemListener(object : CommentAdapter.OnItemListener<Reply> {
                override fun onLoadMore() {
                    loadMoreCallback?.invoke()
                }

                override fun onPinClick(position: Int, data: Reply, isPinned: Boolean) {
                    replyPinListener?.invoke(position, data, isPinned)
                }

                override fun onItemLongClick(position: Int, data: Reply, count: Int) {
                    replyCountListener?.invoke(position, data, count)
                }
            })
            adapter.setOnReplyClickListener(object : CommentDetailAdapter.OnReplyClickListener {
                override fun onReplyClick() {
                    retryCallback?.invoke()
                }
            })
            // Inside apply, the bare adapter name would refer to the RecyclerView's own property,
            // so the view's adapter is named through this@CommentDetailView.
            binding.commentList.apply {
                layoutManager = LinearLayoutManager(this@CommentDetailActivity)
                adapter = this@CommentDetailView.adapter
            }
        }

        /**
         * For example, isAvatar false shows the enable mask and disables send, while true hides
         * the mask and enables send. The send button's label comes from bottomProvider.
         */
        fun bindInputData(data: InputViewData) {
            binding.commentInput.commentInputEdit.hint = data.placeholder
            binding.commentInput.commentInputEnableMask.isVisible = !data.isAvatar
            binding.commentInput.commentInputSend.text = data.bottomProvider
            binding.commentInput.commentInputSend.isEnabled = !data.isAvatar

            // The avatar loads circle-cropped, with the default user avatar shown until it loads.
            ImageLoader.with(binding.commentInput.commentInputAvatar.context)
                .load(data.avatarUrl)
                .placeholder(R.drawable.swm_default_user_avatar)
                .circleCrop()
                .into(binding.commentInput.commentInputAvatar)
        }

        fun setSendClickListener(listener: (View) -> Unit) {
            binding.commentInput.commentInputSend.setOnClickListener(listener)
        }

        fun setLoadMoreCallback(callback: () -> Unit) {
            this.loadMoreCallback = callback
        }

        fun setRetryCallback(callback: () -> Unit) {
            this.retryCallback = callback
        }

        fun setReplyCountListener(listener: (Int, Reply, Int) -> Unit) {
            this.replyCountListener = listener
        }

        fun showMainComment(mainComment: Comment, isPinned: Boolean) {
            adapter.setMainComment(mainComment, isPinned)
        }

        fun setInputMaskClickListener(onClick: () -> Unit) {
            binding.commentInput.commentInputEnableMask.setOnClickListener { onClick() }
        }

        fun setInputTextChangedListener(afterTextChanged: (String) -> Unit) {
            // Each call adds another watcher, so calling it twice would report every change twice.
            binding.commentInput.commentInputEdit.addTextChangedListener(InputTextWatcher(afterTextChanged))
        }

        fun stopLoading() {
            adapter.finishLoading()
        }

        fun addReply(reply: Reply) {
            adapter.addReply(reply)
            // Scrolls after adding so the new reply is in view. This relies on lastItemPosition
            // already counting the added item.
            binding.commentList.scrollToPosition(adapter.lastItemPosition())
        }

        fun removeReply(index: Int) {
            adapter.removeReply(index)
        }

        fun submitReplies(data: List<Reply>, hasNextPage: Boolean) {
            adapter.setReplies(data, hasNextPage)
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            binding.toolbar.toolbarBack.setOnClickListener(listener)
        }

        fun setRefreshListener(listener: () -> Unit) {
            binding.refreshLayout.setOnRefreshListener(listener)
        }

        /**
         * Only the send button changes; the text field stays editable.
         */
        fun setInputEnabled(isEnabled: Boolean) {
            binding.commentInput.commentInputSend.isEnabled = isEnabled
        }

        fun clearInput() {
            // Setting empty text fires afterTextChanged, which sends an empty string to the input
            // listener.
            binding.commentInput.commentInputEdit.setText("")
        }

        fun focusInput() {
            // Focus is requested before the keyboard is shown so the keyboard attaches to this
            // field.
            binding.commentInput.commentInputEdit.requestFocus()
            KeyboardHelper.showKeyboard(binding.commentInput.commentInputEdit)
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding.refreshLayout.isRefreshing = isRefreshing
        }

        /**
         * Only afterTextChanged is overridden, and it passes the full current text as a String.
         */
        private inner class InputTextWatcher(private val onTextChanged: (String) -> Unit) :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                onTextChanged.invoke(s.toString())
            }
        }
    }

    companion object {

        /**
         * Writes the four extras that the view model parameters read back by the same keys. The
         * main comment is read back with getSerializableExtra.
         */
        fun createIntent(
            context: Context,
            dramaId: String,
            dramaName: String,
            mainComment: Comment,
            isPinned: Boolean
        ): Intent {
            return Intent(context, CommentDetailActivity::class.java).apply {
                putExtra("drama_id", dramaId)
                putExtra("extra_drama_name", dramaName)
                putExtra("drama_comment_main", mainComment)
                putExtra("pinned", isPinned)
            }
        }
    }

    /**
     * The order matters: the content is set before callbacks touch views, and observers are
     * attached before screenCreate so its first states are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindViewCallbacks()
        observeViewModel()
        viewModel.screenCreate()
    }
}
