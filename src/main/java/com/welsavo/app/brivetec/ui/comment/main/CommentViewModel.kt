/*
 * Backs a drama's comment screen: it loads the first page and the pinned comments, pages onward,
 * posts, deletes and blocks, and turns each result into values on six LiveData outputs that the
 * view observes. Each repository result arrives in an Rx subscription kept in disposables, and the
 * handle* helpers move every write onto the main dispatcher through a coroutine of its own.
 * DataState, ErrorState and SceneState act as one-shot events: a value is set and then replaced by
 * a resting value. Counts shared across calls live in commentTotal and pinnedTotal, whose sum is
 * the shown count, while nextUrl carries paging from one fetch to the next.
 */
package com.welsavo.app.brivetec.ui.comment.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import navigation.Router
import mobileevent.CommentPostedEvent
import app.router.DispatcherProvider
import app.brivetec.player.MemberManager
import repository.CommentRepository
import android.text.TextUtils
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
import app.logging.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentViewModel constructor(
    private val dramaId: String,
    private val dramaName: String,
    private val router: Router,
    private val commentRepo: CommentRepository,
    private val memberManager: MemberManager,
    private val appInfoProvider: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val resourceProvider: ResourceProvider,
    private val userInfoProvider: UserProfile,
    private val errorTransformer: ErrorTransformer,
    private val tracker: Tracker,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * Log tag used by every Logger.e call in this class.
     */
    private val TAG = CommentViewModel::class.java.simpleName

    // region internal events
    private val internalSceneState = MutableLiveData<SceneState>()
    /**
     * True while neither regular nor pinned comments exist; it starts true until a fetch reports
     * otherwise.
     */
    private val internalEmptyVisible = MutableLiveData<Boolean>()
    private val internalViewData = MutableLiveData<InputViewData>()
    private val internalInputState = MutableLiveData<InputState>()
    private val internalDataState = MutableLiveData<DataState>()
    private val internalErrorState = MutableLiveData<ErrorState>()

    // region output source
    val sceneState: LiveData<SceneState> = internalSceneState
    val emptyVisible: LiveData<Boolean> = internalEmptyVisible
    val inputViewData: LiveData<InputViewData> = internalViewData
    val inputState: LiveData<InputState> = internalInputState
    val dataState: LiveData<DataState> = internalDataState
    val errorState: LiveData<ErrorState> = internalErrorState

    /**
     * Last text passed to userInputChanged; sendClick posts exactly this value.
     */
    private var userInput = ""
    /**
     * Stays false until the first screenResume, so the blacklist check is skipped on that first
     * resume.
     */
    private var isResumeOnce = false
    /**
     * Regular comment total as last reported by the server, moved by one on each local create or
     * delete.
     */
    private var commentTotal = 0
    /**
     * Pinned total from the last pinned fetch; added to commentTotal for the shown count and
     * checked for the empty view.
     */
    private var pinnedTotal = 0
    /**
     * Next-page link taken from the last first-page or next-page response; loadNext fetches from
     * it.
     */
    private var nextUrl = ""

    init {
        // Defaults are set directly rather than through the handle* helpers, so every output holds
        // a value as soon as the object exists; the input starts hidden with the logged-out look
        // until the user stream reports.
        internalSceneState.value = SceneState.Idle
        internalEmptyVisible.value = true
        internalViewData.value = createDefaultInputViewData()
        internalInputState.value = InputState.Hidden
        internalDataState.value = DataState.Idle
        internalErrorState.value = ErrorState.None

        // 註冊用户資料觀察
        registerUserObservable()
    }

    /**
     * 封鎖用户
     */
    private fun blockUser(userId: String) {
        // Loading is shown before the request and hidden in doFinally, so it goes away on success
        // and on failure alike.
        handleDataState(DataState.ShowLoading)
        // On success the first page and the pinned list are both fetched again through refresh.
        disposables.add(
            commentRepo.blockUser(
                userId
            ).doFinally { handleDataState(DataState.HideLoading) }
                .subscribe({
                    // 刷新
                    refresh()
                }, {
                    Logger.e(TAG, "Block user occur exception.", it)
                    handleErrorState(ErrorState.Block(errorTransformer.transform(it)))
                })
        )
    }

    /**
     * 產生評論
     */
    private fun createComment(content: String) {
        // Name and picture are read from the current member at send time; unlike delete and block,
        // no loading state is shown for this request.
        val name = memberManager.user.getName()
        val picture = memberManager.user.getPictureUrl()
        disposables.add(
            commentRepo.createComment(
                dramaId, name, picture, content
            ).subscribe({
                // On success a track event carrying the drama id, name and the posted text is sent
                // before the list is updated.
                tracker.builder(TrackEvent::class.java)
                    .setup {
                        it.setDramaId(dramaId)
                        it.setDramaName(dramaName)
                        it.setMessage(content)
                        it.setType("content")
                        it.setAction("Brief Comment_Add")
                        it.setPreference("user_preference")
                        it
                    }
                    .send(1, 4)

                // The total is bumped locally instead of refetched; for example 12 regular and 2
                // pinned become a shown count of 15.
                commentTotal += 1
                // Listeners on the event bus learn of the new comment through CommentPostedEvent.
                MobileEventReceiver.bus().post(CommentPostedEvent(dramaId, dramaName, content = content))
                // 送出事件
                handleDataState(DataState.AddComment(it))
                handleDataState(DataState.CommentCount(getCommentCount()))
                // After a successful post the list holds at least one entry, so the empty view is
                // hidden.
                handleEmptyVisible(false)
            }, {
                Logger.e(TAG, "Create comment occur exception.", it)
                handleErrorState(ErrorState.Create(errorTransformer.transform(it)))
            })
        )
    }

    /**
     * 建立預設 InputViewData
     */
    private fun createDefaultInputViewData(): InputViewData {
        // Logged-out look with no avatar and the sign-in prompt texts; used at start and when the
        // user stream fails.
        return InputViewData(
            isAvatar = false,
            avatarUrl = "",
            placeholder = resourceProvider.getString(R.string.drama_comments_not_sigin),
            bottomProvider = resourceProvider.getString(R.string.mask_login)
        )
    }

    /**
     * 刪除評論
     */
    private fun deleteComment(position: Int, comment: Comment, count: Int) {
        // Same loading pattern as blockUser, with HideLoading in doFinally.
        handleDataState(DataState.ShowLoading)
        disposables.add(
            commentRepo.deleteComment(
                dramaId, comment.id
            ).doFinally { handleDataState(DataState.HideLoading) }
                .subscribe({
                    // count is the list size the caller saw before removal, so count 1 with no
                    // pinned comments means the list is now empty and the empty view shows; count
                    // 3 keeps it hidden.
                    commentTotal -= 1
                    handleDataState(DataState.RemoveComment(position, comment))
                    handleDataState(DataState.CommentCount(getCommentCount()))
                    handleEmptyVisible(count == 1 && pinnedTotal == 0)
                }, {
                    Logger.e(TAG, "Delete comment occur exception.", it)
                    handleErrorState(ErrorState.Delete(errorTransformer.transform(it)))
                })
        )
    }

    /**
     * 取得近期評論
     */
    private fun fetchFirstComments() {
        // Refreshing(true) is emitted at once, Fetching when the request is subscribed, and
        // Refreshing(false) in doFinally after success or failure.
        handleDataState(DataState.Refreshing(true))
        disposables.add(
            commentRepo.fetchFirstComments(
                dramaId
            ).doOnSubscribe { handleDataState(DataState.Fetching) }
                .doFinally { handleDataState(DataState.Refreshing(false)) }
                .subscribe({
                    // The server's paging total replaces any local one-step changes made by create
                    // or delete.
                    nextUrl = it.links.next
                    commentTotal = it.paging.total
                    handleDataState(DataState.Comments(it))
                    handleDataState(DataState.CommentCount(getCommentCount()))
                    // Empty only when both totals are zero; refresh runs this fetch and the pinned
                    // fetch together, and whichever finishes last sees both fresh totals.
                    handleEmptyVisible(commentTotal == 0 && pinnedTotal == 0)
                }, {
                    Logger.e(TAG, "Fetch comments occur exception.", it)
                    handleErrorState(ErrorState.Fetch(errorTransformer.transform(it)))
                })
        )
    }

    /**
     * 取得下一頁評論
     */
    private fun fetchNextComments() {
        // No loading or refreshing state for paging; the new page is emitted as Comments, the same
        // state type as the first page, and nextUrl and the total are replaced again.
        disposables.add(
            commentRepo.fetchNextComments(
                nextUrl
            ).subscribe({
                nextUrl = it.links.next
                commentTotal = it.paging.total
                handleDataState(DataState.Comments(it))
                handleDataState(DataState.CommentCount(getCommentCount()))
                handleEmptyVisible(commentTotal == 0 && pinnedTotal == 0)
            }, {
                Logger.e(TAG, "Fetch next comments occur exception.", it)
                handleErrorState(ErrorState.FetchNext(errorTransformer.transform(it)))
            })
        )
    }

    /**
     * 取得置頂評論
     */
    private fun fetchPinnedComments() {
        disposables.add(
            commentRepo.fetchPinnedComments(
                dramaId
            ).subscribe({
                // Only pinnedTotal and the pinned list change here; CommentCount is not emitted,
                // so the shown count picks up a new pinned total on the next regular fetch, create
                // or delete.
                pinnedTotal = it.paging.total
                handleDataState(DataState.Pinned(it.data))
                handleEmptyVisible(commentTotal == 0 && pinnedTotal == 0)
            }, {
                Logger.e(TAG, "Fetch pinned comments occur exception.", it)
                handleErrorState(ErrorState.FetchPinned(errorTransformer.transform(it)))
            })
        )
    }

    /**
     * 取得所有評論數
     */
    private fun getCommentCount(): Int {
        // Sum of both totals; for example 12 regular and 2 pinned give 14.
        return commentTotal + pinnedTotal
    }

    /**
     * 處理 DataState
     */
    private fun handleDataState(state: DataState) {
        // The state is set and then reset to Idle within one main-thread coroutine; active
        // observers get both values in turn, while an observer that attaches later sees only Idle,
        // so an event is not replayed.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalDataState.value = state
            internalDataState.value = DataState.Idle
        }
    }

    /**
     * 處理 Empty Visible
     */
    private fun handleEmptyVisible(visible: Boolean) {
        // A plain value with no reset; it holds until the next call.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalEmptyVisible.value = visible
        }
    }

    /**
     * 處理 ErrorState
     */
    private fun handleErrorState(state: ErrorState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            // Same one-shot pattern as handleDataState, with None as the resting value.
            internalErrorState.value = state
            internalErrorState.value = ErrorState.None
        }
    }

    /**
     * 處理 InputState
     */
    private fun handleInputState(state: InputState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            // Holds its value with no reset; sendClick makes a sequence by calling this several
            // times.
            internalInputState.value = state
        }
    }

    /**
     * 處理 InputViewData
     */
    private fun handleInputViewData(data: InputViewData) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalViewData.value = data
        }
    }

    /**
     * 處理 SceneState
     */
    private fun handleSceneState(state: SceneState) {
        // No reset here; callers follow each scene event with a separate Idle call.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalSceneState.value = state
        }
    }

    /**
     * 刷新使用者黑名單
     */
    private fun refreshBlacklist() {
        // Only a true result triggers refresh; false does nothing, and an error is logged without
        // reaching errorState.
        disposables.add(
            commentRepo.fetchBlacklist()
                .subscribe({ isActive ->
                    // 結果為 true 時重新取得評論
                    if (isActive) refresh()
                }, {
                    Logger.e(TAG, "Refresh blacklist occur exception.", it)
                })
        )
    }

    /* ************************************************************************
     * 註冊使用者觀察
     */
    private fun registerUserObservable() {
        // A member gets the avatar and the signed-in texts, anyone else the logged-out texts; if
        // the stream fails the default look is set and, as with any Rx error, the subscription
        // ends, so later user changes are no longer applied.
        disposables.add(
            memberManager.userObservable
                .subscribe({
                    handleInputViewData(
                        InputViewData(
                            isAvatar = it.isMember(),
                            avatarUrl = it.getPictureUrl(),
                            placeholder = resourceProvider.getString(
                                if (it.isMember()) {
                                    R.string.drama_comments_sigin
                                } else {
                                    R.string.drama_comments_not_sigin
                                }
                            ),
                            bottomProvider = resourceProvider.getString(
                                if (it.isMember()) {
                                    R.string.drama_comments_hint
                                } else {
                                    R.string.mask_login
                                }
                            )
                        )
                    )
                }, {
                    Logger.e(TAG, "Register user observable occur exception.", it)
                    handleInputViewData(
                        createDefaultInputViewData()
                    )
                })
        )
    }

    /* ************************************************************************
     * 寄出 Email
     */
    private fun sendReportEmail(subject: String, reportItem: String) {
        // The recipient address comes from a string resource and is sent as a single-entry array.
        val recipients = resourceProvider.getString(R.string.drama_comments_choco_email)
        // A missing user id is written into the report as an empty string.
        val userId = userInfoProvider.getId() ?: ""
        // Built as "osVersion deviceModel; appVersion buildNumber" from the device provider.
        val deviceInfo = "${deviceInfoProvider.osVersion()} ${deviceInfoProvider.deviceModel()}; ${deviceInfoProvider.appVersion()} ${deviceInfoProvider.buildNumber()}"
        // The report template receives four arguments in this order: user id, the device line, the
        // app version from appInfoProvider, then the report item.
        val messageBody = resourceProvider.getString(R.string.drama_comments_report_message, userId, deviceInfo, appInfoProvider.appVersion, reportItem)
        router.sendEmail(arrayOf(recipients), subject, messageBody)
    }

    /* ************************************************************************
     * 封鎖者
     */
    fun blockClick(data: Comment) {
        // Block then Idle, each in its own launch, so the view reacts once; the block itself runs
        // only when performBlockClick is later called.
        handleSceneState(SceneState.Block(data))
        handleSceneState(SceneState.Idle)
    }

    /* ************************************************************************
     * 刪除評論
     */
    fun deleteClick(position: Int, data: Comment, count: Int) {
        deleteComment(position, data, count)
    }

    /* ************************************************************************
     * 點擊事件
     */
    fun itemClick(position: Int, data: Comment, isPinned: Boolean) {
        // Logged-out users are sent to login instead of the detail page; position is not used
        // here.
        if (memberManager.isLoggedOut) router.openLogin()
        else {
            router.openCommentDetail(dramaId, dramaName, data, isPinned)
        }
    }

    /* ************************************************************************
     * 處理長按事件
     */
    fun itemLongClick(position: Int, data: Comment, count: Int) {
        // Long presses do nothing when logged out; otherwise the author's id against the member's
        // id picks Own, which carries position and count for a later delete, or Other.
        if (memberManager.isLoggedOut) return
        if (data.author.userId == memberManager.user.getId()) {
            // 處理自已的評論
            handleSceneState(SceneState.Own(position, data, count))
            handleSceneState(SceneState.Idle)
        } else {
            // 處理別人的評論
            handleSceneState(SceneState.Other(data))
            handleSceneState(SceneState.Idle)
        }
    }

    /* ************************************************************************
     * 下一頁
     */
    fun loadNext() {
        // Pages from the nextUrl left by an earlier fetch.
        fetchNextComments()
    }

    /* ************************************************************************
     * 執行封鎖
     */
    fun performBlockClick(data: Comment) {
        // Blocks by the comment author's id, not by the comment id.
        blockUser(data.author.userId)
    }

    /* ************************************************************************
     * 刷新
     */
    fun refresh() {
        // Both requests start together and may finish in either order; the empty view is decided
        // by whichever ends last.
        fetchFirstComments()
        fetchPinnedComments()
    }

    /* ************************************************************************
     * 寄出 Email
     */
    fun reportCommentClick(data: Comment) {
        // Subject and item line come from string resources, the item formatted with the comment
        // id.
        sendReportEmail(
            resourceProvider.getString(R.string.drama_comments_report_comment_title),
            resourceProvider.getString(R.string.drama_comments_report_comment_item, data.id)
        )
    }

    /* ************************************************************************
     * 寄出 Email
     */
    fun reportUserClick(data: Comment) {
        // Same as reportCommentClick, but the item is formatted with the author's user id.
        sendReportEmail(
            resourceProvider.getString(R.string.drama_comments_report_user_title),
            resourceProvider.getString(R.string.drama_comments_report_user_item, data.author.userId)
        )
    }

    /* ************************************************************************
     * 螢幕創建
     */
    fun screenCreate() {
        // Runs the same pair of fetches as refresh.
        fetchFirstComments()
        fetchPinnedComments()
    }

    /* ************************************************************************
     * 螢幕恢復
     */
    fun screenResume() {
        // The first resume only sets the flag; from the second resume on, the blacklist check runs
        // and may reload the list.
        if (isResumeOnce) refreshBlacklist()
        isResumeOnce = true
    }

    /* ************************************************************************
     * 點擊送出
     */
    fun sendClick() {
        // createComment works asynchronously, so the Enabled, Reset and Hidden input states below
        // are emitted, each in its own launch, before the post's result arrives.
        if (memberManager.isLoggedOut) {
            router.openLogin()
        } else {
            // 發送評論
            createComment(userInput)
            // 送出事件
            handleInputState(InputState.Enabled)
            handleInputState(InputState.Reset)
            handleInputState(InputState.Hidden)
        }
    }

    /* ************************************************************************
     * 使用者輸入
     */
    fun userInputChanged(userInput: String) {
        // Repeated values are ignored, so a button state is emitted only on a real change; empty
        // text disables it and any other text enables it.
        if (this.userInput != userInput) {
            this.userInput = userInput
            // 處理按鈕狀態
            handleInputState(if (TextUtils.isEmpty(userInput)) InputState.Disabled else InputState.Enabled)
        }
    }

    /* ************************************************************************
     * 使用者輸入遮罩點擊
     */
    fun userInputMaskClicked() {
        // Taps from logged-in users are ignored here.
        if (memberManager.isLoggedOut) router.openLogin()
    }
}
