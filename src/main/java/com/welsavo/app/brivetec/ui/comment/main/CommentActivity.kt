/*
 * Shows a paged list of comments for the drama whose id and name arrive as intent extras, plus an
 * input bar for posting new comments. User events from the views go to CommentViewModel, which
 * answers through six LiveData streams; the handle* methods turn each state into calls on the
 * inner CommentView. CommentView owns the list adapter, the progress dialog and the callback
 * slots, so every screen change goes through it. createIntent writes the extras under the same
 * keys the viewModel delegate reads, so the two must stay in step.
 */
package com.welsavo.app.brivetec.ui.comment.main

import android.app.ProgressDialog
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
import com.welsavo.app.brivetec.entity.comment.PagingResponse
import util.KeyboardHelper
import recycler.BaseRecyclerAdapter.ItemListener
import adapter.CommentAdapter
import state.DataState
import state.ErrorState
import state.InputState
import state.InputViewData
import state.SceneState
import dialog.DialogHelper
import decoration.DividerDecoration
import app.image.load.ImageLoader
import textwatcher.TextWatcherAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import databinding.ActivityCommentBinding
import errors.ErrorHandler
import navigation.ActivityRouter

class CommentActivity : BaseActivity() {

    /**
     * The binding is built on first use, which is setContentView in onCreate, and it is only
     * touched from the main thread, so the lazy skips locking.
     */
    private val binding: ActivityCommentBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityCommentBinding.inflate(layoutInflater) }
    /**
     * The keys must match the ones createIntent writes; getStringExtra returns null for a missing
     * key, and that null goes straight to the ViewModel's constructor parameters.
     */
    private val viewModel: CommentViewModel by viewModel { parametersOf(intent.getStringExtra("drama_id"), intent.getStringExtra("extra_drama_name"), ActivityRouter(this)) }

    // region Arch
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The views are set up first, so the adapter is attached to the RecyclerView and the
        // listeners are in place before any observed state pushes data into it.
        bindViewEvents()
        observeViewModel()
        // Observers are registered before screenCreate, so the states the ViewModel posts from
        // there reach the handlers.
        viewModel.screenCreate()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    override fun onDestroy() {
        // The progress dialog is dismissed before the window goes away. Because the dialog is
        // lazy, this call also creates it if loading was never shown.
        commentView.setLoading(false)
        super.onDestroy()
    }
    // endregion

    // region Method
    private val commentView = CommentView()

    /**
     * Each view callback maps to one ViewModel call with its arguments passed on unchanged; none
     * of them hold any logic here.
     */
    private fun bindViewEvents() {
        commentView.setupList()
        commentView.setOnRefreshListener { viewModel.refresh() }
        commentView.setToolbarCloseListener { finish() }
        commentView.setLoadMoreListener { viewModel.loadNext() }
        commentView.setItemClickListener { position, data, isPinned ->
            viewModel.itemClick(position, data, isPinned)
        }
        commentView.setItemLongClickListener { position, data, count ->
            viewModel.itemLongClick(position, data, count)
        }
        commentView.setInputMaskClickListener { viewModel.userInputMaskClicked() }
        commentView.setTextChangedListener { viewModel.userInputChanged(it) }
        commentView.setSendClickListener { viewModel.sendClick() }
    }

    private fun observeViewModel() {
        viewModel.sceneState.observe(this, ::handleSceneState)
        viewModel.emptyVisible.observe(this, ::handleEmptyVisible)
        viewModel.inputViewData.observe(this, ::handleInputViewData)
        viewModel.inputState.observe(this, ::handleInputState)
        viewModel.dataState.observe(this, ::handleDataState)
        viewModel.errorState.observe(this, ::handleErrorState)
    }

    private fun handleErrorState(state: ErrorState?) {
        // A null state matches no branch and does nothing. Each branch builds a new ErrorHandler
        // around errorDialogHelper.
        when (state) {
            is ErrorState.Create -> ErrorHandler(errorDialogHelper).handle(state.error)
            is ErrorState.Delete -> ErrorHandler(errorDialogHelper).handle(state.error)
            is ErrorState.Block -> ErrorHandler(errorDialogHelper).handle(state.error)
            is ErrorState.Fetch -> {
                // A failed first fetch empties the list before the message is shown; the other error
                // kinds leave the comments in place.
                commentView.clearComments()
                ErrorHandler(errorDialogHelper).handle(state.error)
            }
            is ErrorState.FetchNext -> ErrorHandler(errorDialogHelper).handle(state.error)
        }
    }

    private fun handleSceneState(state: SceneState?) {
        // Own asks for delete confirmation, Other offers the report and block options, and Block
        // asks for block confirmation. The comment's position and count are carried to deleteClick
        // so the ViewModel can find the row later. A null state shows nothing.
        when (state) {
            is SceneState.Own -> DialogHelper.showConfirmDialog(
                act = this,
                imageRes = R.drawable.ic_img_alert_object_trash,
                content = getString(R.string.comment_del_message),
                confirmTxt = getString(R.string.del),
                cancelTxt = getString(R.string.cancel),
                confirmAction = {
                    viewModel.deleteClick(state.position, state.comment, state.count)
                    false
                },
            ).apply { show() }

            is SceneState.Other -> DialogHelper.showOptionsDialog(
                act = this,
                reportAction = { viewModel.reportUserClick(state.target) },
                reportCommentAction = { viewModel.reportCommentClick(state.target) },
                blockAction = { viewModel.blockClick(state.target) },
            ).apply { show() }

            is SceneState.Block -> DialogHelper.showConfirmDialog(
                act = this,
                imageRes = R.drawable.ic_img_alert_object_trash,
                content = getString(R.string.comment_block_message),
                confirmTxt = getString(R.string.comment_block_confirm),
                cancelTxt = getString(R.string.cancel),
                confirmAction = {
                    viewModel.performBlockClick(state.target)
                    false
                },
            ).apply { show() }
        }
    }

    private fun handleEmptyVisible(result: Boolean?) {
        // The ViewModel must only post non-null values here, because `!!` throws on null.
        commentView.setEmptyVisible(result!!)
    }

    private fun handleInputViewData(result: InputViewData?) {
        commentView.bindInput(result!!)
    }

    private fun handleInputState(state: InputState?) {
        // Reset empties the text and also disables send; Hidden only closes the keyboard and
        // leaves the send button as it was.
        when (state) {
            InputState.Reset -> {
                commentView.clearInput()
                commentView.setInputEnabled(false)
            }
            InputState.Enabled -> commentView.setInputEnabled(true)
            InputState.Disabled -> commentView.setInputEnabled(false)
            InputState.Hidden -> KeyboardHelper.hideKeyboard(this)
        }
    }

    private fun handleDataState(state: DataState?) {
        // Fetching resets the adapter before a fresh load. Comments appends one page, Pinned
        // replaces the whole list, and RemoveComment drops a row by adapter index.
        when (state) {
            is DataState.Fetching -> commentView.resetList()
            is DataState.ShowLoading -> commentView.setLoading(true)
            is DataState.HideLoading -> commentView.setLoading(false)
            is DataState.Refreshing -> commentView.setRefreshing(state.refreshing)
            is DataState.AddComment -> commentView.addComment(state.comment)
            is DataState.Comments -> commentView.appendPage(state.page)
            is DataState.Pinned -> commentView.setComments(state.comments)
            is DataState.RemoveComment -> commentView.removeComment(state.index)
            is DataState.CommentCount -> commentView.setCommentCount(state.count)
        }
    }
    // endregion

    // region Inner
    private inner class CommentView {
        /**
         * This single adapter is created with CommentView and attached to the RecyclerView in
         * setupList.
         */
        private val adapter = CommentAdapter()
        /**
         * The dialog is created on its first show or dismiss. It cannot be cancelled, so the user
         * cannot close it while a request is running.
         */
        private val progressDialog by lazy {
            ProgressDialog(this@CommentActivity).apply {
                setCancelable(false)
                setMessage(getString(R.string.loading_message))
            }
        }

        /**
         * These slots hold the ViewModel callbacks. The adapter's ItemListener reads them when an
         * event fires, so they may be set after setupList, as bindViewEvents does. A null slot
         * ignores the event.
         */
        private var loadMoreListener: (() -> Unit)? = null
        private var itemClickListener: ((position: Int, data: Comment, isPinned: Boolean) -> Unit)? = null
        private var itemLongClickListener: ((position: Int, data: Comment, count: Int) -> Unit)? = null

        fun setOnRefreshListener(listener: () -> Unit) {
            binding.refreshLayout.setOnRefreshListener(listener)
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding.refreshLayout.isRefreshing = isRefreshing
        }

        fun setInputEnabled(isEnabled: Boolean) {
            binding.inputLayout.sendButton.isEnabled = isEnabled
        }

        fun setSendClickListener(listener: (View) -> Unit) {
            binding.inputLayout.sendButton.setOnClickListener(listener)
        }

        fun clearComments() {
            adapter.clear()
        }

        fun setLoading(isShown: Boolean) {
            if (isShown) progressDialog.show()
            else progressDialog.dismiss()
        }

        fun addComment(comment: Comment) {
            adapter.addItem(comment)
            // After the comment is added, the list scrolls to the adapter's last position so the
            // new comment is visible.
            binding.recyclerView.scrollToPosition(adapter.lastPosition)
        }

        fun appendPage(data: PagingResponse<Comment>) {
            // The second argument is true while the page's next link is non-empty. An empty next
            // link marks the last page, so no further load-more is requested.
            adapter.appendItems(data.data, data.links.next.isNotEmpty())
        }

        fun setComments(comments: List<Comment>) {
            adapter.setItems(comments)
            // After the list is replaced, it jumps back to the first row.
            binding.recyclerView.scrollToPosition(0)
        }

        fun clearInput() {
            // Through the watcher added in setTextChangedListener, setText also reports an empty
            // string to userInputChanged.
            binding.inputLayout.inputText.setText("")
        }

        fun removeComment(index: Int) {
            adapter.removeItem(index)
        }

        fun setupList() {
            // One listener object forwards clicks, long clicks and load-more requests to whichever
            // callbacks are in the slots at that moment.
            adapter.setListener(object : ItemListener<Comment>() {
                override fun onItemClick(position: Int, data: Comment, isPinned: Boolean) {
                    itemClickListener?.invoke(position, data, isPinned)
                }

                override fun onItemLongClick(position: Int, data: Comment, count: Int) {
                    itemLongClickListener?.invoke(position, data, count)
                }

                override fun onLoadMore() {
                    loadMoreListener?.invoke()
                }
            })

            with(binding.toolbar) {
                toolbarTitle.text = getString(R.string.title_comment)
                toolbarTitle.isVisible = true
                toolbarHint.isVisible = true
                toolbarClose.isVisible = true
            }

            with(binding.recyclerView) {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerDecoration.Builder(context).vertical().centerOfHorizental(false).drawable(R.drawable.ic_img_divider_general).build())
                // The qualified name is needed because inside with(recyclerView) the bare name
                // adapter means the RecyclerView's own property.
                adapter = this@CommentView.adapter
            }
        }

        fun resetList() {
            this.adapter.reset()
        }

        fun setToolbarCloseListener(listener: (View) -> Unit) {
            binding.toolbar.toolbarClose.setOnClickListener(listener)
        }

        fun setCommentCount(count: Int) {
            // The total_num string is formatted with the count, and the result goes into the
            // toolbar hint made visible in setupList.
            binding.toolbar.toolbarHint.text = getString(R.string.total_num, count)
        }

        fun setEmptyVisible(isVisible: Boolean) {
            binding.commentEmptyTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun bindInput(data: InputViewData) {
            with(binding.inputLayout) {
                inputText.hint = data.placeholder
                // When isAvatar is false, the mask covers the input and send is disabled, so a tap
                // lands on the mask and goes to userInputMaskClicked. When it is true, the mask is
                // gone and send is enabled.
                commentInputEnableMask.visibility = if (!data.isAvatar) View.VISIBLE else View.GONE
                sendButton.text = data.bottomProvider
                sendButton.isEnabled = !data.isAvatar

                // The avatar is loaded as a circle, with the sample user image shown until it
                // loads or when it fails.
                ImageLoader.with(avatar.context).load(data.avatarUrl).placeholder(R.drawable.ic_sample_user).circleCrop().into(avatar)
            }
        }

        fun setTextChangedListener(afterTextChanged: (text: String) -> Unit) {
            // addTextChangedListener adds a watcher rather than replacing one, so each call to
            // this method would add another callback; bindViewEvents calls it once.
            binding.inputLayout.inputText.addTextChangedListener(object : TextWatcherAdapter() {

                override fun afterTextChanged(s: Editable) {
                    afterTextChanged.invoke(s.toString())
                }
            })
        }

        fun setInputMaskClickListener(onClick: () -> Unit) {
            binding.inputLayout.commentInputEnableMask.setOnClickListener { onClick.invoke() }
        }

        fun setItemClickListener(listener: (position: Int, data: Comment, isPinned: Boolean) -> Unit) {
            this.itemClickListener = listener
        }

        fun setItemLongClickListener(listener: (position: Int, data: Comment, count: Int) -> Unit) {
            this.itemLongClickListener = listener
        }

        fun setLoadMoreListener(listener: () -> Unit) {
            this.loadMoreListener = listener
        }
    }
    // endregion

    // region Companion
    companion object {
        /**
         * The keys written here are the ones the viewModel delegate reads back to build
         * CommentViewModel.
         */
        fun createIntent(context: Context, dramaId: String, dramaName: String): Intent {
            return Intent(context, CommentActivity::class.java).apply {
                putExtra("drama_id", dramaId)
                putExtra("extra_drama_name", dramaName)
            }
        }
    }
    // endregion
}
