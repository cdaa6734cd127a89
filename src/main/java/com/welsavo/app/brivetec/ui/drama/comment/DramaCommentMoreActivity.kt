/*
 * Shows one drama comment with its replies and lets the user page through, post and delete
 * replies. onCreate reads the drama id, main comment and pinned flag from the intent, builds the
 * adapter and API client, wires the views and loads the first page of replies. The adapter calls
 * back through ReplyActionListener to load the next page or delete a reply. The shared nextCursor
 * links each page to the next one. Every request runs on the io scheduler, and its result is
 * applied to the adapter on the main thread.
 */
package com.welsavo.app.brivetec.ui.drama.comment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.adapter.comment.BaseCommentAdapter.ReplyActionListener
import com.welsavo.app.brivetec.api.comment.CommentsApiClient
import com.welsavo.app.brivetec.api.comment.model.ApiPageResult
import com.welsavo.app.brivetec.api.comment.model.ApiResponse
import com.welsavo.app.brivetec.api.comment.model.ApiResult
import com.welsavo.app.brivetec.api.comment.model.Comment
import com.welsavo.app.brivetec.api.comment.model.CommentReply
import com.welsavo.app.brivetec.api.interceptor.AuthInterceptor
import com.welsavo.app.brivetec.api.interceptor.HeaderInterceptor
import com.welsavo.app.brivetec.arch.BaseActivity2
import com.welsavo.app.brivetec.di.AppComponent
import com.welsavo.app.brivetec.network.service.ServiceFactory
import com.welsavo.app.brivetec.tracking.EventParamsBuilder
import com.welsavo.app.brivetec.widget.decoration.SpacingItemDecoration
import com.welsavo.app.brivetec.widget.dialog.DialogHelper
import com.welsavo.app.brivetec.widget.dialog.RemindDialogListener
import com.welsavo.chocomembersso.MemberSso
import com.welsavo.utils.AppLogger
import com.welsavo.utils.DensityUtils
import util.KeyboardHelper
import com.welsavo.utils.helper.ActivityHelper
import com.welsavo.utils.helper.StringUtils
import textwatcher.TextWatcherAdapter
import com.welsavo.widget.view.ViewVisibilityUtils
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor

class DramaCommentMoreActivity : BaseActivity2(), ReplyActionListener<CommentReply?> {
    private val logTag : String = this.javaClass.simpleName
    private lateinit var dramaId : String
    private lateinit var dramaCommentMain : Comment
    /**
     * Passed to the adapter with the main comment. The activity does not read it anywhere else.
     */
    private var pinned: Boolean = false
    /**
     * Holds the paging token from the latest reply page. Each fetched page overwrites it, and
     * fetchNextReplies sends it to get the page that follows.
     */
    private var nextCursor : String? = null

    private lateinit var dramaCommentReplyAdapter: DramaCommentReplyAdapter

    private lateinit var commentsApiClient: CommentsApiClient

    companion object {
        /**
         * The only entry point that writes the three extras onCreate needs. The key strings here
         * must match the ones read in onCreate.
         */
        fun newIntent(context : Context, dramaId : String, dramaCommentMain : Comment, pinned : Boolean): Intent {
            return Intent(context, DramaCommentMoreActivity::class.java).also {
                it.putExtra("drama_id", dramaId)
                it.putExtra("drama_comment_main", dramaCommentMain)
                it.putExtra("pinned", pinned)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_comment_more)
        ActivityHelper.setup(this)

        intent.run {
            // Throws if the extra is missing, so the activity must be started through newIntent.
            // The id stays a String and is turned into an Int at each API call.
            dramaId = getStringExtra("drama_id")!!
            // The main comment crosses the intent as a Serializable and is cast back here.
            dramaCommentMain = getSerializableExtra("drama_comment_main") as Comment
            pinned = getBooleanExtra("pinned", false)
        }

        // Built before setupViews, which attaches it to the list, and given the main comment
        // before any replies arrive.
        dramaCommentReplyAdapter = DramaCommentReplyAdapter(this)
        dramaCommentReplyAdapter.setMainComment(dramaCommentMain, pinned)

        // The client must exist before fetchFirstReplies runs at the end of onCreate. Its requests
        // carry the auth and header interceptors.
        commentsApiClient = CommentsApiClient(ServiceFactory.create(this,
                AppComponent.getInstance().getApiUrl(), false,
                arrayOf<Interceptor>(AuthInterceptor.create(this), HeaderInterceptor())))

        setupViews()
        setupListeners()

        fetchFirstReplies()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.drama_comment_more_title)

        val recyclerView = findViewById<RecyclerView>(R.id.drama_comment_more_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Puts 16dp between items and at the top and bottom, and 34dp on the left and right.
        recyclerView.addItemDecoration(SpacingItemDecoration.SpacingDecorationBuilder()
                .setItemSpacing(DensityUtils.dpToPx(16f))
                .setTopSpacing(DensityUtils.dpToPx(16f))
                .setBottomSpacing(DensityUtils.dpToPx(16f))
                .setLeftSpacing(DensityUtils.dpToPx(34f))
                .setRightSpacing(DensityUtils.dpToPx(34f))
                .build())

        recyclerView.adapter = dramaCommentReplyAdapter
    }

    private fun setupListeners() {
        findViewById<View>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        // Logged-out users get a login prompt instead of a send. Logged-in users send the current
        // text, and the input is then cleared and the keyboard hidden.
        findViewById<TextView>(R.id.comment_send).setOnClickListener {
            if (App.memberManager().isLoggedOut){
                DialogHelper.create(this,
                        title = getString(R.string.dialog_need_login_title),
                        positiveText = getString(R.string.action_confirmed),
                        negativeText = getString(R.string.action_cancel),
                        listener = object : RemindDialogListener {
                            // On confirm, the login source is logged to three analytics channels
                            // before MemberSso.login opens the login flow.
                            override fun onRemindClick(dialog: AlertDialog): Boolean {
                                val logger = AppEventsLogger.newLogger(this@DramaCommentMoreActivity)
                                val bundle = Bundle()
                                bundle.putString("Source", "\u7559\u8a00")
                                logger.logEvent("12. \u767b\u5165\u9801\u4f86\u6e90", bundle)
                                App.tracker.sendHit(1,
                                        HitBuilders.EventBuilder().setCategory("12.\u767b\u5165\u7cfb\u7d71")
                                                .setAction("\u767b\u5165\u9801\u4f86\u6e90").setLabel("\u7559\u8a00").build())
                                App.tracker.logEvent(2, "login_login_source",
                                        EventParamsBuilder().put("source", "\u7559\u8a00").build())
                                MemberSso.login(this@DramaCommentMoreActivity)
                                return false
                            }
                        }
                ).show()
            } else {
                // Send the reply
                createReply(findViewById<EditText>(R.id.comment_input).text.toString())

                // Clean reply input
                findViewById<EditText>(R.id.comment_input).text.clear()

                // Hide keyboard.
                KeyboardHelper.hideKeyboard(this)
            }
        }

        // Enables the send button only while the input has text, so an empty reply cannot be sent
        // once the user has typed and cleared the field.
        findViewById<EditText>(R.id.comment_input).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.comment_send).isEnabled = StringUtils.hasText(s)
            }
        })
    }

    // ReplyActionListener ----------------------------------------------------------------------
    override fun onLoadMore() {
        // Called by the adapter when more replies are wanted, and it continues from nextCursor.
        fetchNextReplies()
    }

    override fun onDeleteReply(position: Int, reply: CommentReply?) {
        // Deletion is silently ignored for logged-out users.
        if (App.memberManager().isLoggedOut) return

        if (reply != null) {
            // Check the user.
            val userId = App.memberManager().user.getId()
            // Only the author of a reply gets the delete confirmation. Taps on other users'
            // replies do nothing.
            if (reply.user.id != userId) return

            // The position is captured now and used after the server confirms the deletion.
            DialogHelper.create(this,
                    title = getString(R.string.dialog_delete_comment_title),
                    positiveText = getString(R.string.action_delete),
                    negativeText = getString(R.string.action_cancel),
                    listener = DeleteReplyListener(reply,
                            this,
                            position)
            ).show()
        }
    }

    override fun onReplyChanged(reply: CommentReply?, isDelete: Boolean) {
        // Do nothing.
    }

    // API Reply Requests ----------------------------------------------------------------------------------
    @SuppressLint("CheckResult")
    private fun fetchFirstReplies() {
        // Loads the first page for this drama and main comment. The progress bar is shown on
        // subscribe and hidden in doFinally, so it goes away after both success and error.
        commentsApiClient.getReplies(dramaId.toInt(), dramaCommentMain.id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { showProgress() })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { hideProgress() })
                .subscribe(Consumer<ApiResponse<CommentReply>> { onFirstReplies(it) },
                        Consumer<Throwable> { logError(" fetch first replies occur exception. " + it + " ", it) })
    }

    private fun showProgress() {
        val progressBar : ProgressBar = findViewById(R.id.drama_comment_more_progress)
        ViewVisibilityUtils.visible(progressBar)
    }

    private fun hideProgress() {
        // Declared nullable and called safely, so hiding does nothing if the view cannot be found.
        val progressBar : ProgressBar? = findViewById(R.id.drama_comment_more_progress)
        progressBar?.run { ViewVisibilityUtils.gone(this) }
    }

    private fun onFirstReplies(body : ApiResponse<CommentReply>) {
        nextCursor = body.paging.next

        // The second argument tells the adapter whether more pages exist. For example, a
        // paging.next with text gives true, and an empty one gives false, which ends the paging.
        dramaCommentReplyAdapter.addReplies(body.data, StringUtils.hasText(body.paging.next))
        // The first page refreshes the whole list. Later pages only pass through addReplies.
        dramaCommentReplyAdapter.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    private fun fetchNextReplies() {
        // Requests the page named by the stored cursor. No progress bar is shown for these loads.
        commentsApiClient.getMoreReplies(nextCursor)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResponse<CommentReply>> { onNextReplies(it) },
                        Consumer<Throwable> { logError(" fetch next replies occur exception. " + it + " ", it) })
    }

    /**
     * Replaces the cursor with the new page's token, so the next onLoadMore continues from here.
     */
    private fun onNextReplies(body: ApiResponse<CommentReply>) {
        nextCursor = body.paging.next
        dramaCommentReplyAdapter.addReplies(body.data, StringUtils.hasText(body.paging.next))
    }

    @SuppressLint("CheckResult")
    private fun deleteReplyRequest(position: Int, reply: CommentReply) {
        // Runs after the user confirms in the dialog. The reply is removed from the list only when
        // the server call succeeds, and a failure is only logged.
        commentsApiClient.deleteReply(dramaId.toInt(), dramaCommentMain.id, reply.id)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult> { onDeleted(position, reply) },
                        Consumer<Throwable> { logError(" delete reply occur exception. " + it, it) })
    }

    private fun onDeleted(position: Int, reply: CommentReply) {
        dramaCommentReplyAdapter.removeReply(position, reply)
    }


    @SuppressLint("CheckResult")
    private fun createReply(text : String) {
        // The text was read before the input was cleared, so clearing the field does not change
        // what is sent.
        commentsApiClient.createReply(dramaId.toInt(), dramaCommentMain.id, text)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiPageResult<CommentReply>> { onCreated(it) },
                        Consumer<Throwable> {
                            logError(" create reply occur exception. " + it + " ", it)
                            val input = findViewById<EditText>(R.id.comment_input)
                            // Puts the failed text back only if the field is still empty, so
                            // anything typed since the send is not overwritten.
                            if (input.text.isEmpty()) input.setText(text)
                        })
    }

    private fun onCreated(body: ApiPageResult<CommentReply>) {
        // Adds the single reply the server returned, rather than the local text.
        dramaCommentReplyAdapter.addReply(body.data)
    }

    /**
     * Logs under the class's simple name and prints the stack trace, with no message shown to the
     * user.
     */
    private fun logError(message: String, e: Throwable) {
        AppLogger.log(logTag, message)
        e.printStackTrace()
    }

    /**
     * A nested class that holds the reply, activity and position needed to send the delete request
     * when the dialog is confirmed.
     */
    class DeleteReplyListener(private val reply : CommentReply,
                              private val activity : DramaCommentMoreActivity, private val position: Int) : RemindDialogListener {
        override fun onRemindClick(dialog: AlertDialog): Boolean {
            activity.deleteReplyRequest(position, reply)
            return false
        }
    }
}
