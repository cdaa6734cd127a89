/*
 * Drives a screen that shows one main comment and a paged list of its replies. The UI reads five
 * LiveData streams and calls the public click and input methods. Each state change goes through a
 * handle* helper that sets the value on the main dispatcher. Repository calls return Rx streams,
 * and their disposables are added to the inherited `disposables`. The first page stores a
 * next-page link in `nextUrl`, and later pages read that link and replace it. Most one-off events
 * are followed at once by a resting value (None or Idle), so a new observer gets the resting value
 * rather than the last event again.
 */
package com.welsavo.app.brivetec.ui.comment.detail

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import navigation.Router

import app.router.DispatcherProvider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.brivetec.player.MemberManager

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.Reply
import com.welsavo.app.brivetec.tracker.MobileEventReceiver

import event.ReplyCreatedEvent

import repository.CommentRepository

import app.logging.Logger

import state.DataState
import state.ErrorState
import state.InputState
import state.InputViewData
import state.SceneState

import app.platform.DeviceInfo
import provider.DeviceInfoProvider
import app.platform.ResourceProvider
import app.platform.UserProfile

import tracking.Tracker

import trackevent.TrackEvent

import errors.ErrorTransformer

import app.ext.addTo

/**
 * The drama id and main comment id scope every repository call. The drama name is used only for
 * tracking, and `isPinned` is passed through once in the Init state.
 */
class CommentDetailViewModel(
    private val dramaId: String,
    private val dramaName: String,
    private val mainComment: Comment,
    private val isPinned: Boolean,
    private val router: Router,
    private val memberManager: MemberManager,
    private val commentRepo: CommentRepository,
    private val appInfoProvider: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val resourceProvider: ResourceProvider,
    private val userInfoProvider: UserProfile,
    private val tracker: Tracker,
    private val errorTransformer: ErrorTransformer,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * Log tag for every Logger.error call in this class.
     */
    private val TAG = CommentDetailViewModel::class.java.simpleName

    /**
     * Each stream pairs a private MutableLiveData with a public read-only LiveData, so only this
     * class can emit values.
     */
    private val internalSceneState: MutableLiveData<SceneState> = MutableLiveData()
    val sceneState: LiveData<SceneState> = internalSceneState

    private val internalViewData: MutableLiveData<InputViewData> = MutableLiveData()
    val inputViewData: LiveData<InputViewData> = internalViewData

    private val internalInputState: MutableLiveData<InputState> = MutableLiveData()
    val inputState: LiveData<InputState> = internalInputState

    private val internalDataState: MutableLiveData<DataState> = MutableLiveData()
    val dataState: LiveData<DataState> = internalDataState

    private val internalErrorState: MutableLiveData<ErrorState> = MutableLiveData()
    val errorState: LiveData<ErrorState> = internalErrorState

    /**
     * Starting values are set directly, not through the handle* helpers, so each stream has a
     * value before any observer attaches.
     */
    init {
        internalSceneState.value = SceneState.None
        internalViewData.value = createDefaultInputViewData()
        internalInputState.value = InputState.Idle
        internalDataState.value = DataState.Idle
        internalErrorState.value = ErrorState.None
    }

    /**
     * Holds the last text seen from the input field. It starts empty, so an initial blank change
     * is skipped and emits nothing.
     */
    private var userInput = ""
    /**
     * Stays empty until a reply page arrives. After that it always holds the most recent page's
     * next link, which can be blank.
     */
    private var nextUrl = ""

    /**
     * Kotlin runs init blocks in declaration order, so this runs after the LiveData fields and the
     * defaults above exist. A user emission delivered during subscription can therefore safely
     * overwrite the default view data.
     */
    init {
        registerUserObservable()
    }

    /**
     * The main comment is emitted as Init before the first reply page is requested, so the header
     * can show while replies load.
     */
    fun screenCreate() {
        handleDataState(DataState.Init(mainComment, isPinned))
        fetchFirstReplies()
    }

    /**
     * Uses whatever link the last loaded page stored in `nextUrl`.
     */
    fun loadNext() {
        fetchNextReplies()
    }

    /**
     * Logged-out users get no response here. For members, Focused is emitted as a one-shot event,
     * followed by Idle.
     */
    fun replyClick() {
        if (memberManager.isLoggedOut) {
            return
        }

        handleInputState(InputState.Focused)
        handleInputState(InputState.Idle)
    }

    /**
     * Logged-out users are routed to login and nothing is sent. Otherwise the current text is
     * sent, and the field is disabled and reset right away without waiting for the request to
     * finish.
     */
    fun sendReplyClick() {
        if (memberManager.isLoggedOut) {
            router.toLogin()
            return
        }

        createReply(userInput)
        handleInputState(InputState.Disabled)
        handleInputState(InputState.Reset)
        handleInputState(InputState.Idle)
    }

    fun userInputChanged(userInput: String) {
        // Equal text is skipped, so a repeated value emits no state. Enabled is sent only when the
        // text is not blank.
        if (this.userInput != userInput) {
            this.userInput = userInput

            val state = if (userInput.isNotBlank()) InputState.Enabled else InputState.Disabled
            handleInputState(state)
            handleInputState(InputState.Idle)
        }
    }

    /**
     * Only logged-out users are routed. For members a tap on the mask does nothing.
     */
    fun userInputMaskClicked() {
        if (memberManager.isLoggedOut) {
            router.toLogin()
        }
    }

    /**
     * Ownership is decided by comparing the reply author's id with the current member's id. The
     * own-reply menu carries the position and count so a later delete can target the row. The
     * other-reply menu only needs the reply itself.
     */
    fun itemLongClick(position: Int, data: Reply, count: Int) {
        if (memberManager.isLoggedOut) {
            return
        }

        if (data.author.userId == memberManager.user.getId()) {
            handleSceneState(SceneState.OwnReplyMenu(position, data, count))
            handleSceneState(SceneState.None)
        } else {
            handleSceneState(SceneState.OtherReplyMenu(data))
            handleSceneState(SceneState.None)
        }
    }

    /**
     * Only asks the UI to show a block confirmation. The request itself is made later in
     * performBlockClick.
     */
    fun blockClick(data: Reply) {
        handleSceneState(SceneState.BlockUser(data))
        handleSceneState(SceneState.None)
    }

    fun performBlockClick(data: Reply) {
        blockUser(data.author.userId)
    }

    fun deleteClick(position: Int, data: Reply) {
        deleteReply(position, data)
    }

    /**
     * The report item string is formatted with the reply id. reportUserClick does the same with
     * the author's user id.
     */
    fun reportReplyClick(data: Reply) {
        val subject = resourceProvider.getString(R.string.comments_report_email_subject_reply)
        val reportItem = resourceProvider.getString(R.string.comments_report_email_report_item_reply, data.id)

        sendReportEmail(subject, reportItem)
    }

    fun reportUserClick(data: Reply) {
        val subject = resourceProvider.getString(R.string.comments_report_email_subject_user)
        val reportItem = resourceProvider.getString(R.string.comments_report_email_report_item_user, data.author.userId)

        sendReportEmail(subject, reportItem)
    }

    /**
     * Loading(true) is posted before subscribing, and LoadingStarted is posted when the
     * subscription begins. doFinally posts Loading(false) and then Idle after both success and
     * error, so the spinner always stops.
     */
    private fun fetchFirstReplies() {
        handleDataState(DataState.Loading(true))
        val disposable = commentRepo.fetchReplies(dramaId, mainComment.id)
            .doOnSubscribe { handleDataState(DataState.LoadingStarted) }
            .doFinally {
                handleDataState(DataState.Loading(false))
                handleDataState(DataState.Idle)
            }
            .subscribe({
                // nextUrl holds the next link of the most recent page. The "has more" flag is true
                // only when that link is not blank.
                nextUrl = it.links.next
                handleDataState(DataState.Replies(it.data, it.links.next.isNotBlank()))
            }, {
                Logger.error(TAG, "Fetch first replies occur exception.", it)
                handleErrorState(ErrorState.FirstRepliesError(errorTransformer.transform(it)))
            })

        disposable.addTo(disposables)
    }

    private fun fetchNextReplies() {
        val disposable = commentRepo.getNextReplies(nextUrl)
            .subscribe({
                nextUrl = it.links.next
                handleDataState(DataState.Replies(it.data, it.links.next.isNotBlank()))
                handleDataState(DataState.Idle)
            }, {
                Logger.error(TAG, "Fetch next replies occur exception.", it)
                handleErrorState(ErrorState.NextRepliesError(errorTransformer.transform(it)))
            })

        disposable.addTo(disposables)
    }

    /**
     * Each user emission rebuilds the input view data. A member gets the member tip and
     * placeholder, and anyone else gets the visitor strings. If the stream fails, the view falls
     * back to the default visitor data.
     */
    private fun registerUserObservable() {
        val userObservable = memberManager.userObservable
        val disposable = userObservable.subscribe({ user ->
            val isLogin = user.isMember()
            val imageUrl = user.getPictureUrl()

            val tip = resourceProvider.getString(if (user.isMember()) R.string.comments_card_tip else R.string.comments_card_visitor_tip)
            val placeholder = resourceProvider.getString(if (user.isMember()) R.string.comments_card_placeholder else R.string.comments_card_visitor_placeholder)

            handleInputViewData(InputViewData(isLogin, imageUrl, tip, placeholder))
        }, {
            Logger.error(TAG, "Register user observable occur exception.", it)
            handleInputViewData(createDefaultInputViewData())
        })

        disposable.addTo(disposables)
    }

    /**
     * A missing user id or app version becomes an empty string. The content resource is formatted
     * with user id, device info, app version and report item, in that order.
     */
    private fun sendReportEmail(subject: String, reportItem: String) {
        val recipient = resourceProvider.getString(R.string.comments_report_email_recipient)
        val userId: String = userInfoProvider.getId().orEmpty()
        // Device description built only from the device info provider
        val deviceInfo: String = String.format("%s %s; %s %s", deviceInfoProvider.model(), deviceInfoProvider.osVersion(), deviceInfoProvider.platform(), deviceInfoProvider.language())
        val appVersion: String = appInfoProvider.appVersion.orEmpty()

        val content = resourceProvider.getString(R.string.comments_report_email_content, userId, deviceInfo, appVersion, reportItem)

        router.sendEmail(arrayOf(recipient), subject, content)
    }

    /**
     * Each helper launches on the main dispatcher, so LiveData.value is always set on the main
     * thread even when Rx callbacks arrive elsewhere. The coroutines run in GlobalScope, not a
     * scope owned by this class.
     */
    private fun handleInputViewData(data: InputViewData) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalViewData.value = data }
    }

    private fun handleInputState(state: InputState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalInputState.value = state }
    }

    private fun handleDataState(state: DataState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalDataState.value = state }
    }

    private fun handleErrorState(state: ErrorState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalErrorState.value = state }
    }

    private fun handleSceneState(state: SceneState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalSceneState.value = state }
    }

    /**
     * The visitor view data with an empty image URL. It is used as the starting value and as the
     * fallback when the user stream fails.
     */
    private fun createDefaultInputViewData(): InputViewData =
        InputViewData(false, "", resourceProvider.getString(R.string.comments_card_visitor_tip), resourceProvider.getString(R.string.comments_card_visitor_placeholder))

    /**
     * Name and avatar are read from the current member when the call is made. They are sent with
     * the text so the server can attach them to the new reply.
     */
    private fun createReply(content: String) {
        val userName = memberManager.user.getName()
        val avatarUrl = memberManager.user.getPictureUrl()
        val disposable = commentRepo.createReply(dramaId, mainComment.id, userName, avatarUrl, content)
            .subscribe({
                // On success, the tracking event is sent and a ReplyCreatedEvent is posted to the
                // app-wide event receiver, both before the UI gets ReplyAdded.
                tracker.get(TrackEvent::class.java)
                    .configure { appData ->
                        appData.setDramaId(dramaId)
                        appData.setDramaName(dramaName)
                        appData.setMessage(content)
                        appData.setType("content")
                        appData.setAction("Brief Comment_Add")
                        appData.setCategory("user_preference")
                        appData
                    }
                    .send(1, 4)
                MobileEventReceiver.get().post(ReplyCreatedEvent(dramaId, dramaName, content))

                handleDataState(DataState.ReplyAdded(it))
                handleDataState(DataState.Idle)
            }, {
                Logger.error(TAG, "Create reply occur exception.", it)
                handleErrorState(ErrorState.CreateReplyError(errorTransformer.transform(it)))
            })

        disposable.addTo(disposables)
    }

    /**
     * The position comes from the caller's menu event and is passed back unchanged in
     * ReplyDeleted, so the view can remove that row.
     */
    private fun deleteReply(position: Int, data: Reply) {
        val disposable = commentRepo.deleteReply(dramaId, mainComment.id, data.id)
            .subscribe({
                handleDataState(DataState.ReplyDeleted(position, data))
                handleDataState(DataState.Idle)
            }, {
                Logger.error(TAG, "Delete reply occur exception.", it)
                handleErrorState(ErrorState.DeleteReplyError(errorTransformer.transform(it)))
            })

        disposable.addTo(disposables)
    }

    /**
     * On success the list is reloaded from the first page through refresh. On failure only
     * BlockUserError is posted.
     */
    private fun blockUser(userId: String) {
        val disposable = commentRepo.blockUser(userId)
            .subscribe({
                refresh()
            }, {
                Logger.error(TAG, "Block user occur exception.", it)
                handleErrorState(ErrorState.BlockUserError(errorTransformer.transform(it)))
            })
        disposable.addTo(disposables)
    }

    /**
     * Reruns the first-page load, which emits the loading states again and replaces `nextUrl` with
     * the new first page's link.
     */
    fun refresh() {
        fetchFirstReplies()
    }
}
