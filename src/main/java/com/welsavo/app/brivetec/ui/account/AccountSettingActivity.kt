/*
 * Shows the account settings screen, where the user binds or unbinds a LINE login and can start
 * deleting the account. Clicks go from AccountSettingView's listeners to AccountSettingViewModel.
 * The activity observes the view model's LiveData streams and turns each state into dialogs,
 * toasts, a loading overlay or a LINE login launch. The LINE login runs through LineLoginProvider:
 * its result arrives in onActivityResult and goes back to the view model through the OAuth
 * callback. Account deletion moves through a chain of confirmation dialogs, each one triggered by
 * an Effect from the view model.
 */
package com.welsavo.app.brivetec.ui.account

import app.error.action.ErrorActionIntegrate
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ui.binding.FormBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import app.effect.BindingUiState
import app.effect.Effect
import app.effect.LineBindingState
import app.effect.ProviderState
import app.error.AppError
import app.error.ErrorHandlerChain
import login.AccessTokenData
import login.LineLoginProvider
import login.LoginCallback
import login.LoginProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.widget.AppDialogs

class AccountSettingActivity : LineBaseActivity() {
    /**
     * NONE drops synchronization, which relies on the binding being touched only from the UI
     * thread; the first read happens in onCreate.
     */
    private val binding: FormBinding by lazy(LazyThreadSafetyMode.NONE) {
        FormBinding.inflate(layoutInflater)
    }

    /**
     * Created eagerly, but it reads binding only when its methods run, which is after onCreate has
     * set the content view.
     */
    private val accountSettingView: AccountSettingView = AccountSettingView()

    /**
     * Koin builds the view model and passes it this activity's dialogController as a parameter.
     */
    private val viewModel: AccountSettingViewModel by viewModel { parametersOf(dialogController) }

    /**
     * Lazy, so the callback that captures viewModel is created on first use, either when a token
     * fetch starts or when an activity result arrives.
     */
    private val loginHelper: LoginProvider by lazy { LineLoginProvider(createOAuthCallback()) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded so that a login started by loginHelper.start can
        // deliver its outcome to the OAuth callback.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Views and listeners are set up before observing, so any value LiveData delivers on
        // subscription lands on a ready screen.
        setupViews()
        observeUiState()
    }

    private fun setupViews() {
        accountSettingView.setupToolbar()
        accountSettingView.setOnToolbarBackClickListener { finish() }
        // Clicks only notify the view model; the reactions come back as the states observed below.
        accountSettingView.setOnProviderClickListener { viewModel.lineClick() }
        accountSettingView.setOnDeleteClickListener { viewModel.accountDeletionClick() }
    }

    private fun observeUiState() {
        // isProcessing shows or hides the loading overlay.
        viewModel.loadUiState.observe(this) { accountSettingView.setLoading(it.isProcessing) }
        // Only ProviderState.Provides is handled; it refreshes the provider button and status
        // text.
        viewModel.bindUiState.observe(this) { state ->
            when (state) {
                is ProviderState.Provides -> accountSettingView.bindProvider(state.lineProvider)
            }
        }
        // Each LineBindingState leads to one UI reaction: a help dialog, a login launch, a success
        // dialog, an error chain or an unbind confirmation. States not listed are ignored.
        viewModel.lineBindingState.observe(this) { state ->
            when (state) {
                is LineBindingState.LastProvider -> showHelpDialog()
                is LineBindingState.FetchLineAccessToken -> {
                    // The token or error from this login comes back through onActivityResult and
                    // createOAuthCallback to the view model.
                    loginHelper.start(this)
                }
                is LineBindingState.BindWithLineFail -> {
                    // Only this error chain supplies a positive action: confirming an Error1100
                    // calls mergeWithLine and an Error1120 calls transferLineBinding, both reusing
                    // the access token carried by this state. Other error codes get no action.
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper,
                        ErrorActionIntegrate(
                            this,
                            false,
                            positiveClickListener = { errorInfo ->
                                when (errorInfo) {
                                    is AppError.Error1100 -> viewModel.mergeWithLine(state.accessToken)
                                    is AppError.Error1120 -> viewModel.transferLineBinding(state.accessToken)

                                    else -> {
                                        // nothing to do
                                    }
                                }
                            }
                        )
                    ).handle(state.errorInfo)
                }
                is LineBindingState.BindSuccess,
                is LineBindingState.MergeSuccess,
                is LineBindingState.TransferLineBindingSuccess -> {
                    // The bind, merge and transfer success states all show the same dismiss
                    // dialog.
                    AppDialogs
                        .showDismissDialog(this)
                        .show()
                }
                is LineBindingState.FetchThirdAccessTokenFail -> AppDialogs.showPositiveDialogWithDefaults(this).show()
                is LineBindingState.MergeFail -> {
                    // Merge failures build the chain with ErrorActionIntegrate's defaults and no
                    // positive-click handler, unlike the bind failure above.
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper,
                        ErrorActionIntegrate(
                            activity = this
                        )
                    ).handle(state.errorInfo)
                }
                is LineBindingState.TransferLineBindingFail -> {
                    // Same default-action error chain as the merge failure.
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper,
                        ErrorActionIntegrate(
                            activity = this
                        )
                    ).handle(state.errorInfo)
                }
                is LineBindingState.UnbindWithLineCheck -> {
                    // The provider name fills the dialog's title template, and confirming calls
                    // unbindWithLine.
                    val whichProvider = getString(R.string.line)
                    showUnbindConfirmDialog(whichProvider) {
                        viewModel.unbindWithLine()
                    }
                }
                is LineBindingState.UnbindSuccess -> {
                    Toast.makeText(this, R.string.facebook_unbind_message, Toast.LENGTH_SHORT).show()
                }
                is LineBindingState.UnbindFail -> {
                    // Same default-action error chain as the merge and transfer failures.
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper,
                        ErrorActionIntegrate(
                            activity = this
                        )
                    ).handle(state.errorInfo)
                }
                else -> {
                    // nothing to do
                }
            }
        }
        // Deletion steps arrive as Effects: first warning, second confirmation, subscription
        // warning, failure dialog, or NavigateBack, which closes the screen.
        viewModel.accountDeletionEvent.observe(this) { state ->
            when (state) {
                is Effect.NavigateBack -> finish()
                is Effect.ShowFailureDialog -> showErrorDialog(state.title, state.message)
                is Effect.ShowFirstWarningDialog -> showAccountDeletionConfirm()
                is Effect.ShowSecondConfirmationDialog -> showAccountDeletionDoubleConfirm()
                is Effect.ShowSubscriptionWarningDialog -> showDeletionFaqDialog()
                else -> {
                    // nothing to do
                }
            }
        }
    }

    /**
     * One-button dialog with the loading-error icon, showing the title and message carried by the
     * failure effect.
     */
    private fun showErrorDialog(title: String, message: String) {
        AppDialogs.showCommonDialogWithDefaults(
            context = this,
            iconResId = R.drawable.svg_ic_dialog_loading_error,
            title = title,
            message = message,
            positiveText = getString(R.string.dialog_default_positive)
        ).show()
    }

    /**
     * Final deletion confirmation; the positive click calls accountDeletionDoubleConfirmClick and
     * returns false, as every listener passed to these dialogs does.
     */
    private fun showAccountDeletionDoubleConfirm() {
        AppDialogs.showCommonDialogWithDefaults(
            context = this,
            title = getString(R.string.profile_deletion_title_final_confirmation),
            message = getString(R.string.profile_deletion_message_final_confirmation),
            positiveText = getString(R.string.profile_deletion_button_confirm),
            negativeText = getString(R.string.play_list_delete_cancel),
            positiveClickListener = {
                viewModel.accountDeletionDoubleConfirmClick()
                false
            }
        ).show()
    }

    /**
     * First deletion warning; confirming it calls accountDeletionConfirmClick.
     */
    private fun showAccountDeletionConfirm() {
        AppDialogs.showDeleteDialog(this) {
            viewModel.accountDeletionConfirmClick()
        }.show()
    }

    /**
     * Here the negative button calls accountDeletionFaqClick, while the positive button has no
     * listener of its own.
     */
    private fun showDeletionFaqDialog() {
        AppDialogs.showCommonDialogWithDefaults(
            context = this,
            title = getString(R.string.profile_deletion_title_helper),
            message = getString(R.string.profile_deletion_message_helper),
            positiveText = getString(R.string.features_deletion_button_close),
            negativeText = getString(R.string.profile_deletion_button_detail),
            negativeClickListener = {
                viewModel.accountDeletionFaqClick()
                false
            }
        ).show()
    }

    /**
     * Shown for the LastProvider state; the dialog's action calls accountHelpClick.
     */
    private fun showHelpDialog() {
        AppDialogs.showHelpDialog(this) {
            viewModel.accountHelpClick()
        }.show()
    }

    /**
     * The provider name fills the title template, the positive button gets a red background
     * selector, and positiveClickBlock runs on confirm.
     */
    private fun showUnbindConfirmDialog(whichProvider: String, positiveClickBlock: () -> Unit) {
        AppDialogs.showCommonDialogWithDefaults(
            context = this,
            title = getString(R.string.dialog_unbind_title_template, whichProvider),
            message = getString(R.string.dialog_unbind_message),
            positiveText = getString(R.string.dialog_unbind_positive_btn_text),
            positiveResId = R.drawable.selector_red_bg,
            negativeText = getString(R.string.dialog_default_positive),
            positiveClickListener = {
                positiveClickBlock()
                false
            }
        ).show()
    }

    /**
     * A received token goes to fetchLineAccessTokenSuccess; any error, whose message is ignored,
     * calls fetchThirdAccessTokenFail.
     */
    private fun createOAuthCallback() = object : LoginCallback<AccessTokenData> {
        override fun onSuccess(oAuthData: AccessTokenData) {
            viewModel.fetchLineAccessTokenSuccess(oAuthData.accessToken)
        }

        override fun error(message: String?) {
            viewModel.fetchThirdAccessTokenFail()
        }
    }

    /**
     * Groups the view reads and writes used by setup and the observers.
     */
    inner class AccountSettingView {

        fun bindProvider(provider: BindingUiState) {
            binding.apply {
                negativeButton.run {
                    // Activation is the inverse of the binding flag: isBinding false gives
                    // isActivated true.
                    isActivated = !provider.isBinding
                    setText(provider.actionText)
                }
                titleText.setText(provider.statusText)
            }
        }

        fun setupToolbar() {
            binding.footer.apply {
                titleText.setText(getString(R.string.profile_service_title))
                titleText.visibility = View.VISIBLE
                iconBack.visibility = View.VISIBLE
            }
        }

        fun setOnDeleteClickListener(listener: () -> Unit) {
            // Deletion is wired to positiveButton, while the provider action uses negativeButton.
            binding.positiveButton.setOnClickListener { listener() }
        }

        fun setOnToolbarBackClickListener(listener: (v: View) -> Unit) {
            binding.footer.iconBack.setOnClickListener { listener(it) }
        }

        fun setOnProviderClickListener(listener: (v: View) -> Unit) {
            binding.negativeButton.setOnClickListener { listener(it) }
        }

        fun setLoading(isLoading: Boolean) {
            // GONE takes the overlay out of layout entirely when not loading.
            binding.summary.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    companion object IntentFactory {
        /**
         * Builds the intent that opens this screen; it carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountSettingActivity::class.java)
        }
    }
}
