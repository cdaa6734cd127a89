/*
 * Drives an account settings screen: it tracks whether the signed-in user has a LINE identity
 * provider, runs the LINE bind, merge, transfer and unbind requests, and walks account deletion
 * through its warning dialogs. Each user emitted by memberManager.userObservable becomes a
 * BindingUiState that is kept in lineProvider and published through bindUiState, and lineClick
 * reads that same field to decide what to do next. Requests are Rx streams held in disposables,
 * and their callbacks publish states through coroutines on the main dispatcher, so the LiveData
 * values are only set on the main thread. loadUiState merges the LINE state and the deletion state
 * into one loading flag.
 */
package com.welsavo.app.brivetec.ui.account

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.error.ErrorInfoMapper
import app.event2.AccountTypeChangeEvent
import app.event2.AccountTypeEvent
import app.event2.AccountTypeSelectEvent
import app.ext.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.platform.UrlResolver
import app.profile.api.ProfileApi
import app.effect.BindingUiState
import app.effect.Effect
import app.effect.LineBindingState
import app.effect.LoadingUiState
import app.effect.ProviderState
import app.subtitle.repository.SubtitleSettingsRepository

class AccountSettingViewModel(
    private val accountRepo: ProfileApi,
    private val subtitleSettingsRepo: SubtitleSettingsRepository,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val router: Navigator,
    private val errorTransformer: ErrorInfoMapper,
    private val zendeskUrMetadataProvider: UrlResolver
) : BaseViewModelNew() {
    private val TAG = AccountSettingViewModel::class.java.simpleName
    /**
     * Starts in the unbound state built from getProvider's defaults until the first user arrives.
     * It must be declared before _bindUiState, because property initializers run in declaration
     * order and the next initializer reads it.
     */
    private var lineProvider: BindingUiState = getProvider()
    private val _bindUiState: MutableLiveData<ProviderState> = MutableLiveData(
        ProviderState.Provides(lineProvider = lineProvider)
    )
    val bindUiState: LiveData<ProviderState> = _bindUiState
    private val _lineBindingState: MutableLiveData<LineBindingState> = MutableLiveData(
        LineBindingState.Idle
    )
    val lineBindingState: LiveData<LineBindingState> = _lineBindingState
    /**
     * This state has no public LiveData. It only feeds the loading flag, which is why Logout
     * counts as loading until the screen navigates back.
     */
    private val _accountDeletionState: MutableLiveData<AccountDeletionState> = MutableLiveData(
        AccountDeletionState.Idle
    )

    private val _loadUiState = MediatorLiveData(LoadingUiState(isProcessing = false))
    val loadUiState: LiveData<LoadingUiState> = _loadUiState
    private val _accountDeletionEvent: MutableLiveData<Effect> = MutableLiveData(Effect.Empty)
    val accountDeletionEvent: LiveData<Effect> = _accountDeletionEvent

    /**
     * This block sits after every property, so the LiveData fields that setupLoadingUiState and
     * the user subscription touch are already initialized. Moving it higher would let it read
     * fields that are still null.
     */
    init {
        setupLoadingUiState()
        registerUserObservable()
    }

    /**
     * Runs the request with the LINE token. Observers see BindWithLine, then BindSuccess or
     * BindWithLineFail, then Idle, because doFinally runs after the result callback and each state
     * is queued on the main dispatcher in call order. The failure state keeps the token so the
     * screen can act on it again.
     */
    private fun bindWithLine(accessToken: String) {
        accountRepo.unlinkAccount(accessToken)
            .doOnSubscribe { handleBindStateChange(LineBindingState.BindWithLine) }
            .doFinally { handleBindStateChange(LineBindingState.Idle) }
            .subscribe(
                {
                    MobileEventReceiver.getInstance().post(AccountTypeSelectEvent("line"))
                    handleBindStateChange(LineBindingState.BindSuccess)
                },
                {
                    Logger.error(TAG, "Bind with line occur exception.", it)
                    handleBindStateChange(LineBindingState.BindWithLineFail(accessToken, errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    private fun deleteAccount() {
        accountRepo.logout()
            .doOnSubscribe { handleAccountDeletionStateChange(AccountDeletionState.Deleting) }
            .subscribe(
                {
                    // On a successful request the member is marked pending and logged out.
                    // Subtitle settings are cleared only if the logout succeeds, but
                    // the Logout state and the back navigation happen either way.
                    memberManager.markPending()
                    memberManager.logout(
                        success = { deleteRememberedSubtitleSettings() },
                        finish = {
                            handleAccountDeletionStateChange(AccountDeletionState.Logout)
                            handleAccountDeletionEventChange(Effect.NavigateBack)
                        }
                    )
                },
                {
                    // On failure the state returns to Idle, so loading stops, and the view gets a
                    // failure dialog. A later confirmation can retry the deletion.
                    handleAccountDeletionStateChange(AccountDeletionState.Idle)
                    handleAccountDeletionEventChange(
                        Effect.ShowFailureDialog(
                            title = resourceProvider.getString(R.string.delete_account_error_title),
                            message = resourceProvider.getString(R.string.delete_account_error_desc)
                        )
                    )
                })
            .addTo(disposables)
    }

    /**
     * The three resets are subscribed independently and are not chained, so they can finish in any
     * order. They run only from the logout success callback.
     */
    private fun deleteRememberedSubtitleSettings() {
        subtitleSettingsRepo.resetBackground().subscribe().addTo(disposables)
        subtitleSettingsRepo.clearDramaSettings().subscribe().addTo(disposables)
        subtitleSettingsRepo.resetSubtitleSize().subscribe().addTo(disposables)
    }

    /**
     * With no arguments this gives the unbound look: not activated, the no-binding status text and
     * the bind-LINE action text.
     */
    private fun getProvider(
        activated: Boolean = false,
        statusText: String = resourceProvider.getString(R.string.account_setting_no_account_binding),
        actionText: String = resourceProvider.getString(R.string.account_setting_bind_line)
    ): BindingUiState = BindingUiState(activated, statusText, actionText)

    /**
     * The effect is set and then replaced with Empty in the same coroutine. setValue delivers to
     * active observers synchronously, so they see the effect once, and an observer that attaches
     * later gets Empty instead of a replayed dialog or navigation.
     */
    private fun handleAccountDeletionEventChange(effect: Effect) {
        viewModelScope.launch(Dispatchers.Main) {
            _accountDeletionEvent.value = effect
            _accountDeletionEvent.value = Effect.Empty
        }
    }

    private fun handleAccountDeletionStateChange(state: AccountDeletionState) {
        viewModelScope.launch(Dispatchers.Main) {
            _accountDeletionState.value = state
        }
    }

    private fun handleBindStateChange(state: LineBindingState) {
        viewModelScope.launch(Dispatchers.Main) {
            _lineBindingState.value = state
        }
    }

    private fun handleViewStateChange(state: ProviderState) {
        viewModelScope.launch(Dispatchers.Main) {
            _bindUiState.value = state
        }
    }

    /**
     * For example, a user whose only provider is LINE has a size of 1, so unbinding LINE is
     * refused with LastProvider.
     */
    private fun isLastProvider(): Boolean = memberManager.user.getIdentityProviders().size <= 1

    /**
     * Uses the same state sequence as bindWithLine, but with MergeWithLine, MergeSuccess and
     * MergeFail. On success it posts the same analytics event as a bind.
     */
    fun mergeWithLine(accessToken: String) {
        accountRepo.fetchAccountInfo(accessToken)
            .doOnSubscribe { handleBindStateChange(LineBindingState.MergeWithLine) }
            .doFinally { handleBindStateChange(LineBindingState.Idle) }
            .subscribe(
                {
                    MobileEventReceiver.getInstance().post(AccountTypeSelectEvent("line"))
                    handleBindStateChange(LineBindingState.MergeSuccess)
                },
                {
                    Logger.error(TAG, "Merge with line occur exception.", it)
                    val errorInfo = errorTransformer.toErrorInfo(it)
                    handleBindStateChange(LineBindingState.MergeFail(errorInfo))
                })
            .addTo(disposables)
    }

    private fun processIdentityProviders(user: User) {
        var binderName = resourceProvider.getString(R.string.account_setting_no_account_binding)
        var buttonText = resourceProvider.getString(R.string.account_setting_bind_line)
        var hasBinding = false
        // Every provider is checked, so if more than one entry is "line" the last one sets the
        // name. An empty list leaves the unbound defaults.
        user.getIdentityProviders().forEach { provider ->
            if (provider.identityProvider == "line") {
                binderName = provider.displayName
                buttonText = resourceProvider.getString(R.string.account_setting_unbind_account)
                hasBinding = true
            }
        }
        // lineProvider is updated right away, before the posted view state lands, so lineClick
        // sees the new binding even if the UI has not redrawn yet.
        lineProvider = getProvider(hasBinding, binderName, buttonText)
        handleViewStateChange(ProviderState.Provides(lineProvider))
    }

    private fun registerUserObservable() {
        memberManager.userObservable
            .subscribe(
                { user -> processIdentityProviders(user) },
                { error ->
                    Logger.debug(TAG, " register user observable occur exception. $error")
                    // Under Rx rules, once onError runs this subscription receives no further
                    // users.
                    error.printStackTrace()
                })
            .addTo(disposables)
    }

    // Loading is shown while a LINE request or the account deletion is in progress
    private fun setupLoadingUiState() {
        // Each source recomputes the flag from both states, so whichever side changes, the other
        // side's current value is still counted. For example, deletion Deleting with LINE Idle
        // gives isProcessing = true.
        _loadUiState.addSource(lineBindingState) { lineState ->
            val lineLoading = lineState is LineBindingState.BindWithLine ||
                    lineState is LineBindingState.MergeWithLine ||
                    lineState is LineBindingState.TransferLineBinding ||
                    lineState is LineBindingState.UnbindWithLine

            val deletionLoading = _accountDeletionState.value is AccountDeletionState.Deleting ||
                    _accountDeletionState.value is AccountDeletionState.Logout

            _loadUiState.value = LoadingUiState(isProcessing = lineLoading || deletionLoading)
        }

        _loadUiState.addSource(_accountDeletionState) { deletionState ->
            val deletionLoading = deletionState is AccountDeletionState.Deleting ||
                    deletionState is AccountDeletionState.Logout

            val lineLoading = lineBindingState.value is LineBindingState.BindWithLine ||
                    lineBindingState.value is LineBindingState.MergeWithLine ||
                    lineBindingState.value is LineBindingState.TransferLineBinding ||
                    lineBindingState.value is LineBindingState.UnbindWithLine

            _loadUiState.value = LoadingUiState(isProcessing = deletionLoading || lineLoading)
        }
    }

    /**
     * Shows TransferLineBinding while the request runs, then a success or fail state, then Idle.
     * Unlike bind and merge, it posts no analytics event.
     */
    fun transferLineBinding(accessToken: String) {
        accountRepo.loginWithToken(accessToken)
            .doOnSubscribe { handleBindStateChange(LineBindingState.TransferLineBinding) }
            .doFinally { handleBindStateChange(LineBindingState.Idle) }
            .subscribe(
                {
                    handleBindStateChange(LineBindingState.TransferLineBindingSuccess)
                },
                {
                    Logger.error(TAG, "Transfer LINE binding occur exception.", it)
                    val errorInfo = errorTransformer.toErrorInfo(it)
                    handleBindStateChange(LineBindingState.TransferLineBindingFail(errorInfo))
                })
            .addTo(disposables)
    }

    /**
     * Usually reached after the view confirms the UnbindWithLineCheck prompt. It follows the same
     * pattern with UnbindWithLine, UnbindSuccess or UnbindFail, and then Idle.
     */
    fun unbindWithLine() {
        accountRepo.getUserInfo()
            .doOnSubscribe { handleBindStateChange(LineBindingState.UnbindWithLine) }
            .doFinally { handleBindStateChange(LineBindingState.Idle) }
            .subscribe(
                {
                    handleBindStateChange(LineBindingState.UnbindSuccess)
                },
                {
                    Logger.error(TAG, "Unbind with line occur exception.", it)
                    handleBindStateChange(LineBindingState.UnbindFail(errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    /**
     * A user who is not VIP and has no packages gets the plain first warning. Anyone else gets the
     * subscription warning.
     */
    fun accountDeletionClick() {
        if (!memberManager.user.isVip() && memberManager.user.getPackages().isEmpty()) {
            handleAccountDeletionEventChange(Effect.ShowFirstWarningDialog)
        } else {
            handleAccountDeletionEventChange(Effect.ShowSubscriptionWarningDialog)
        }
    }

    /**
     * This repeats the same check, so a user who became VIP or bought a package between the
     * dialogs is sent to the subscription warning instead of the final confirmation.
     */
    fun accountDeletionConfirmClick() {
        if (!memberManager.user.isVip() && memberManager.user.getPackages().isEmpty()) {
            handleAccountDeletionEventChange(Effect.ShowSecondConfirmationDialog)
        } else {
            handleAccountDeletionEventChange(Effect.ShowSubscriptionWarningDialog)
        }
    }

    /**
     * The VIP and package check is not repeated here; this call starts the deletion request
     * directly.
     */
    fun accountDeletionDoubleConfirmClick() {
        deleteAccount()
    }

    fun accountDeletionFaqClick() {
        val url = resourceProvider.getString(R.string.zendesk_url_membership_disable_account)
        val formattedUrl = zendeskUrMetadataProvider.resolveUrl(url)
        // The browsable category restricts the VIEW intent to apps that can be opened from a link.
        // The lambda passed to startIfAllowed only logs a warning.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        router.startIfAllowed(intent) {
            Logger.warn(TAG, "Can not open browser from given faq url.")
        }
    }

    fun accountHelpClick() {
        router.startHelp(helpType = 4)
    }

    fun fetchLineAccessTokenSuccess(accessToken: String) {
        bindWithLine(accessToken)
    }

    /**
     * Fail is posted and then immediately followed by Idle, so observers get a single failure
     * signal and the state does not stay failed.
     */
    fun fetchThirdAccessTokenFail() {
        handleBindStateChange(LineBindingState.FetchThirdAccessTokenFail)
        handleBindStateChange(LineBindingState.Idle)
    }

    fun lineClick() {
        // When LINE is bound and it is the last provider, LastProvider is shown. Otherwise an
        // unbind check prompt is shown. Both are reset to Idle straight away because they only
        // prompt the view. When LINE is not bound, the state stays at FetchLineAccessToken until
        // the view reports a token through fetchLineAccessTokenSuccess or a failure through
        // fetchThirdAccessTokenFail.
        if (lineProvider.isBinding) {
            if (isLastProvider()) {
                handleBindStateChange(LineBindingState.LastProvider)
            } else {
                MobileEventReceiver.getInstance().post(AccountTypeChangeEvent("line"))
                handleBindStateChange(LineBindingState.UnbindWithLineCheck)
            }
            handleBindStateChange(LineBindingState.Idle)
        } else {
            MobileEventReceiver.getInstance().post(AccountTypeEvent("line"))
            handleBindStateChange(LineBindingState.FetchLineAccessToken)
        }
    }

    private sealed class AccountDeletionState {
        data object Idle : AccountDeletionState()
        data object Deleting : AccountDeletionState()
        data object Logout : AccountDeletionState()
    }
}
