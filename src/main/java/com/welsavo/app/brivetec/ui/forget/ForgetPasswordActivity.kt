/*
 * Runs a password-reset screen where the user types an email. Typed text, the keyboard done action
 * and the submit button are all forwarded to the view model. The view model's two LiveData streams
 * drive the UI. The email error message sets the field highlight, the error text and the submit
 * button state. The flow state shows or dismisses a progress dialog, shows a toast or a success
 * dialog that closes the screen, or passes a failure to the error handler chain, while the inner
 * ScreenBindings helper wires toolbar and input listeners onto the binding.
 */
package com.welsavo.app.brivetec.ui.forget

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import app.ui.binding.EditFormBinding
import app.widget.AppDialogs
import app.error.ErrorHandlerChain
import state.FlowState
import textwatcher.TextWatcherAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode

class ForgetPasswordActivity : LineBaseActivity() {
    /**
     * Inflated once on first use and only touched from the main thread, so the lazy skips locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        EditFormBinding.inflate(layoutInflater)
    }
    private val toolbarHelper = ScreenBindings()
    private val viewModel: ForgetPasswordViewModel by viewModel()
    /**
     * Created on first use; since the flow state starts as Idle, the first observed value calls
     * dismiss and so creates it early.
     */
    private val progressDialog: ProgressDialog by lazy { createProgressDialog(this) }

    companion object {
        fun createIntent(context: Context) = Intent(context, ForgetPasswordActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        bindActions()
        observeState()
    }

    private fun bindActions() {
        toolbarHelper.setupToolbar()
        toolbarHelper.setBackClickListener(::closeOnClick)
        toolbarHelper.addEmailTextWatcher(::emailChanged)
        // The keyboard done action and the submit button lead to the same call; the done path runs
        // even while the button is disabled, and the view model checks the email again.
        toolbarHelper.setDoneActionListener { submitOnDone() }
        toolbarHelper.setSubmitClickListener(::submitOnClick)
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun emailChanged(text: String) {
        viewModel.emailTextChange(text)
    }

    private fun submitOnDone() {
        viewModel.submitClick()
    }

    private fun submitOnClick(view: View) {
        viewModel.submitClick()
    }

    private fun observeState() {
        viewModel.emailErrorMessage.observe(this) { message ->
            renderEmailError(message)
        }

        viewModel.flowState.observe(this) { state ->
            renderFlowState(state)
        }
    }

    private fun renderEmailError(message: String) {
        binding.inputField.isActivated = message.isNotEmpty()
        binding.subtitleText.apply {
            visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
            text = message
        }
        // Computed after the error text is set because it reads that text. Text "a@" with an error
        // shown stays disabled, and an empty field with no error also stays disabled. Only
        // non-empty text with no error enables it.
        binding.submitButton.isEnabled = binding.inputField.text?.isNotEmpty() == true && binding.subtitleText.text.isEmpty()
    }

    private fun renderFlowState(state: FlowState) {
        when (state) {
            // Idle is the initial state and is also posted when each request ends, so it closes
            // the progress dialog then.
            FlowState.Idle -> progressDialog.dismiss()
            FlowState.InvalidEmail -> Toast.makeText(
                this,
                R.string.toast_email_format_invalid,
                Toast.LENGTH_LONG
            ).show()

            FlowState.Loading -> progressDialog.show()
            FlowState.Success -> showExitDialog()
            is FlowState.Failure -> {
                ErrorHandlerChain(errorDialogHelper).handle(state.error)
            }
        }
    }

    private fun createProgressDialog(activity: ForgetPasswordActivity): ProgressDialog {
        return ProgressDialog(activity).apply {
            setMessage(activity.getString(R.string.prompt_loading))
            // Not cancelable, so the user cannot dismiss it while a request runs; only the Idle
            // state closes it.
            setCancelable(false)
        }
    }

    private fun showExitDialog() {
        // The positive button finishes the activity.
        AppDialogs.showCommonDialogWithDefaults(
            this,
            content = getString(R.string.toast_forget_success),
            positiveButtonText = getString(R.string.common_back),
            onPositiveButtonClicked = {
                finishOnConfirm(it)
            }
        ).show()
    }

    private fun finishOnConfirm(dialog: DialogInterface) {
        finish()
    }

    inner class ScreenBindings {
        fun setupToolbar() {
            binding.includedPanel.apply {
                toolbarBack.visibility = View.VISIBLE

                toolbarTitle.apply {
                    visibility = View.VISIBLE
                    text = this@ForgetPasswordActivity.getString(R.string.forgot_password_title)
                }
            }
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            binding.includedPanel.toolbarBack.setOnClickListener { view ->
                listener.invoke(view)
            }
        }

        fun setDoneActionListener(doneClick: () -> Unit) {
            binding.inputField.setOnEditorActionListener { v, actionId, event ->
                val isDone = actionId == EditorInfo.IME_ACTION_DONE

                if (isDone) {
                    doneClick()
                }

                // Returning false leaves the editor action unconsumed, so the default handling for
                // it still runs after submitting.
                false
            }
        }

        fun addEmailTextWatcher(afterTextChanged: (String) -> Unit) {
            binding.inputField.addTextChangedListener(AfterTextChangedWatcher(afterTextChanged))
        }

        fun setSubmitClickListener(listener: (View) -> Unit) {
            binding.submitButton.setOnClickListener { view ->
                listener.invoke(view)
            }
        }

        private inner class AfterTextChangedWatcher(
            private val listener: (String) -> Unit
        ) : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)

                listener.invoke(s.toString())
            }
        }
    }
}
