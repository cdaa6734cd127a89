/*
 * Runs a screen where the user ticks policies, may edit a name and email, and may read a
 * description, then confirms or takes the toolbar action. The policy mode and list come from
 * intent extras and are handed to a Koin-built PolicyViewModel along with dialogController.
 * Clicks, checks, text edits and back presses go one way, into the view model. Four LiveData
 * streams come back: confirm-enabled, loading, scene state and one-off scene events. Scene state
 * redraws the screen, and scene events show dialogs, route errors or finish with a result.
 */
package com.welsavo.app.brivetec.ui.policy

import adapter.PolicyAdapter
import base.BaseListAdapter
import textwatcher.TextWatcherAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.state.DialogState
import app.dialog.state.PolicyDialogData
import app.dialog.state.PolicyDialogData.WithDescription
import app.dialog.state.PolicyDialogData.WithUser
import app.dialog.state.PolicyDialogData.WithUserAndDescription
import app.error.AppError
import app.error.ErrorHandlerChain
import app.error.action.ErrorDialogContent
import app.ui.binding.PlayerToolbarBinding
import app.ui.binding.SearchPanelBinding
import app.widget.AppDialogs
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.account.Policy
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Lets setupViews and renderSceneState refer to the toolbar's labelPrimary view by its role on
 * this screen.
 */
private val PlayerToolbarBinding.toolbarAction get() = labelPrimary
/**
 * Aliases counterText, which holds the policy description and is shown only for the description
 * variants of the scene state.
 */
private val SearchPanelBinding.policyDescription get() = counterText

class PolicyActivity : LineBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SearchPanelBinding.inflate(layoutInflater)
    }

    /**
     * The view model is built on first access, and the extras are read only then. The casts throw
     * if either key is missing or holds another type, so callers must build the intent with
     * newIntent.
     */
    private val viewModel by viewModel<PolicyViewModel> {
        parametersOf(
            intent.getSerializableExtra("extra_policy_mode") as PolicyMode,
            intent.getSerializableExtra("extra_policies") as List<Policy>,
            dialogController
        )
    }

    private val policyAdapter = PolicyAdapter()

    /**
     * The dialog is created on first use inside setLoading, whether that call shows it or
     * dismisses it.
     */
    private val loadingDialog: AlertDialog by lazy { createLoadingDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setupViews touches the binding. The observers are
        // attached last, so the first state can render into views that are already wired.
        setContentView(binding.root)
        registerBackPressed()
        setupViews()
        observeViewModel()
        updateShowOnResume(false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, not only the first one.
        viewModel.screenStart()
    }

    override fun onError(errorInfo: AppError) {
        // If forErrorInfo returns null, no dialog is shown. The title falls back to an empty
        // string, while the other texts stay null when their resource ids are absent.
        ErrorDialogContent.forErrorInfo(errorInfo)?.let {
            AppDialogs.showCommonDialogWithDefaults(
                this,
                title = it.titleResId?.let { id -> getString(id) }.orEmpty(),
                message = it.messageResId?.let { id -> getString(id) },
                positiveButtonText = it.positiveResId?.let { id -> getString(id) },
                negativeButtonText = it.negativeResId?.let { id -> getString(id) },
                positiveButtonListener = this::isTokenInvalidConfirmed,
                dismissListener = this::onTokenInvalidDismissed
            ).show()
        }
    }

    private fun setupViews() {
        with(binding) {
            playerIncludeBar.toolbarAction.apply {
                isVisible = true
                setOnClickListener { onToolbarActionClick(it) }
            }
            // afterTextChanged also fires when renderSceneState calls setText, so each rendered
            // user name and email is sent straight back to the view model.
            inputField.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.userNameTextChange(s.toString())
                }
            })
            searchInput.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.userEmailTextChange(s.toString())
                }
            })
            list.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = policyAdapter
            }
            policyAdapter.apply {
                // The index from the adapter goes to the view model unchanged. It is expected to
                // match the position in the list given to setItems.
                setOnPolicyCheckedChangeListener { itemIndex, isChecked -> onPolicyChecked(itemIndex, isChecked) }
                setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Policy> {
                    override fun onItemClick(
                        position: Int,
                        view: View,
                        data: Policy,
                        name: String?
                    ) {
                        viewModel.policyTextClick(data)
                    }
                })
            }
            // clearButton serves as this screen's confirm button. setConfirmEnabled switches it on
            // and off.
            clearButton.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            getConfirmEnabledLiveData().observe(this@PolicyActivity, ::setConfirmEnabled)
            getLoadingLiveData().observe(this@PolicyActivity, ::setLoading)
            getSceneStateLiveData().observe(this@PolicyActivity, ::renderSceneState)
            getSceneEventLiveData().observe(this@PolicyActivity, ::handleSceneEvent)
        }
    }

    private fun registerBackPressed() {
        // The callback is created enabled and is never disabled, so back never finishes the screen
        // directly. The view model decides what back does, for example by emitting FlowFinish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.systemBackPressed()
            }
        })
    }

    private fun onToolbarActionClick(view: View) {
        viewModel.logoutClick()
    }

    private fun onPolicyChecked(index: Int, isChecked: Boolean) {
        viewModel.policyCheckedChanged(index, isChecked)
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirmClick()
    }

    private fun setConfirmEnabled(isEnabled: Boolean) {
        binding.clearButton.isEnabled = isEnabled
    }

    private fun setLoading(isShown: Boolean) {
        if (isShown) {
            // The guard stops a second show when loading is reported true twice in a row. Dismiss
            // has no guard.
            if (loadingDialog.isShowing.not()) {
                loadingDialog.show()
            }
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * The subtype picks what is visible. WithDescription shows the description and hides
     * contentGroup. WithUser shows contentGroup and hides the description. WithUserAndDescription
     * shows both. Toolbar text, message and the whole policy list are reset on every render.
     */
    private fun renderSceneState(data: PolicyDialogData) {
        with(binding) {
            playerIncludeBar.toolbarAction.text = data.cancelString
            emptyText.text = data.message
            policyDescription.isVisible = data is WithUserAndDescription || data is WithDescription
            contentGroup.isVisible = data is WithUser || data is WithUserAndDescription
            when (data) {
                is WithUser -> {
                    inputField.setText(data.userName)
                    // Puts the cursor after the text that was set, so "anna" leaves it at 4 and
                    // the user types at the end.
                    inputField.setSelection(data.userName.length)
                    searchInput.setText(data.userEmail)
                    searchInput.setSelection(data.userEmail.length)
                }
                is WithUserAndDescription -> {
                    policyDescription.text = data.description
                    inputField.setText(data.userName)
                    inputField.setSelection(data.userName.length)
                    searchInput.setText(data.userEmail)
                    searchInput.setSelection(data.userEmail.length)
                }
                is WithDescription -> {
                    policyDescription.text = data.description
                }
            }
            policyAdapter.setItems(data.policies)
        }
    }

    private fun isLogoutConfirmed(dialog: AlertDialog): Boolean {
        // The Boolean returned by the view model goes back unchanged to the dialog's
        // positive-button handler.
        return viewModel.logoutConfirmClick()
    }

    private fun handleSceneEvent(event: DialogState) {
        when (event) {
            is DialogState.FlowFinish -> {
                // A true flowFinish gives RESULT_OK; false gives RESULT_CANCELED. Either way the
                // screen then closes.
                setResult(if (event.flowFinish) RESULT_OK else RESULT_CANCELED)
                finish()
            }
            is DialogState.Confirm -> {
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    title = event.title,
                    message = event.message,
                    positiveButtonText = event.positiveName,
                    negativeButtonText = event.negativeName,
                    positiveButtonListener = this::isLogoutConfirmed,
                    positiveButtonTextColor = event.positiveBg
                ).show()
            }
            is DialogState.ErrorAlert -> {
                // ErrorAlert and ErrorToast take the same path. A new ErrorHandlerChain over
                // errorDialogHelper and bannerHelper is built for each event.
                ErrorHandlerChain(
                    errorDialogHelper,
                    bannerHelper
                ).handle(event.errorInfo)
            }
            is DialogState.ErrorToast -> {
                ErrorHandlerChain(
                    errorDialogHelper,
                    bannerHelper
                ).handle(event.errorInfo)
            }
            else -> {}
        }
    }

    private fun createLoadingDialog(): AlertDialog {
        // Only builds the dialog. setLoading decides when it is shown and dismissed.
        return AppDialogs.showDismissableWithDefaults(this, false)
    }

    private fun isTokenInvalidConfirmed(dialog: AlertDialog): Boolean {
        return viewModel.tokenInvalidDialogPositiveClick()
    }

    private fun onTokenInvalidDismissed(dialog: DialogInterface) {
        // Closes the screen on any dismissal of the token dialog, whichever button was pressed.
        finish()
    }

    companion object {
        fun newIntent(
            context: Context,
            policyMode: PolicyMode,
            policies: List<Policy>
        ) = Intent(context, PolicyActivity::class.java).apply {
            // The list must be Serializable at runtime or this cast throws. The keys written here
            // must match the ones the view model factory reads.
            putExtra("extra_policies", policies as Serializable)
            putExtra("extra_policy_mode", policyMode)
        }
    }
}
