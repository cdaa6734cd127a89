/*
 * Runs an email-and-password login screen: text edits and clicks go to EmailLoginViewModel, and
 * its LiveData for email errors, password errors and flow state drive the views back. Each error
 * update shows or hides its message and then recomputes whether submit is enabled from both inputs
 * and both error labels. The flow state chooses between toasts, the progress dialog and an error
 * handler chain. On success it returns the email to the caller as a result and closes. Listeners
 * must be bound after setContentView, since they reach into the binding's views.
 */
package com.welsavo.app.brivetec.ui.emaillogin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import app.error.ErrorHandlerChain
import app.login.state.LoginState
import app.ui.binding.ActivityEmailLoginBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import textwatcher.TextWatcherAdapter

class EmailLoginActivity: LineBaseActivity() {
    /**
     * Inflated on first access, and the same root is passed to setContentView, so listeners and
     * observers act on the displayed layout; NONE skips locking, so it must be read from one
     * thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // 使用 XML Binding 風格
        ActivityEmailLoginBinding.inflate(layoutInflater)
    }
    private val listeners: ViewListeners = ViewListeners()
    /**
     * Koin resolves the view model and passes this activity to its definition through
     * parametersOf.
     */
    private val viewModel: EmailLoginViewModel by viewModel { parametersOf(this) }
    /**
     * Created on first use by Idle or Dismissed; not cancelable, so back presses cannot close it.
     */
    private val progressDialog by lazy { createProgressDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        bindListeners()
        // Observers are tied to this activity's lifecycle, so values are delivered only while it
        // is at least started, which is after onCreate returns.
        observeViewModel()
    }

    private fun createProgressDialog(): ProgressDialog =
        ProgressDialog(this).apply {
            setMessage(getString(R.string.text_dialog_email_log_in))
            setCancelable(false)
        }

    private fun observeViewModel() {
        // 使用 LiveData，Lifecycle 處理生命周期
        viewModel.emailErrorMessage.observe(this) { showEmailError(it) }
        viewModel.passwordErrorMessage.observe(this) { showPasswordError(it) }
        viewModel.flowState.observe(this) { state -> handleFlowState(state) }
    }

    private fun showEmailError(emailError: String) {
        binding.run {
            // An empty string means no error: for example, "" leaves the input not activated and
            // hides the label, while any text activates the input and shows the message.
            emailInput.isActivated = emailError.isNotEmpty()
            emailLoginEmailError.apply {
                visibility = if (emailError.isNotEmpty()) View.VISIBLE else View.GONE
                text = emailError
            }

            // Must run after the label text is set, because the enabled check reads the error
            // labels' text.
            updateSubmitEnabled()
        }
    }

    private fun showPasswordError(passwordError: String) {
        binding.run {
            passwordInput.isActivated = passwordError.isNotEmpty()
            emailLoginPasswordError.apply {
                visibility = if (passwordError.isNotEmpty()) View.VISIBLE else View.GONE
                text = passwordError
            }

            updateSubmitEnabled()
        }
    }

    private fun handleFlowState(state: LoginState) {
        when (state) {
            is LoginState.Idle -> {
                // Idle hides the progress dialog and Dismissed shows it; Loading, Submitting,
                // Verifying and EmailFormatInvalid only show a long toast.
                progressDialog.dismiss()
            }

            is LoginState.Loading -> {
                Toast.makeText(this, R.string.text_toast_request_email_login, Toast.LENGTH_LONG).show()
            }

            is LoginState.Submitting -> {
                Toast.makeText(this, R.string.text_toast_request_submit, Toast.LENGTH_LONG).show()
            }

            is LoginState.Verifying -> {
                Toast.makeText(this, R.string.text_toast_request_verify, Toast.LENGTH_LONG).show()
            }

            is LoginState.EmailFormatInvalid -> {
                Toast.makeText(this, R.string.email_message_not_supported_format_hint, Toast.LENGTH_LONG).show()
            }

            is LoginState.Dismissed -> {
                progressDialog.show()
            }

            is LoginState.LoginSuccess -> {
                Toast.makeText(this, R.string.text_toast_request_email_login_success, Toast.LENGTH_LONG).show()
                // The email goes back to the launching screen under "extra_email" with RESULT_OK
                // before finish closes this one.
                Intent().apply {
                    putExtra("extra_email", state.email)
                }.also {
                    setResult(Activity.RESULT_OK, it)
                }

                finish()
            }

            is LoginState.LoginFail -> {
                // Failure details are handed to an ErrorHandlerChain built on errorDialogHelper,
                // and the screen stays open.
                ErrorHandlerChain(errorDialogHelper).handle(state.errorInfo)
            }
        }
    }

    private fun updateSubmitEnabled() {
        binding.run {
            val shouldEnabled = !emailInput.text.isNullOrEmpty() && emailLoginEmailError.text.isEmpty() &&
                !passwordInput.text.isNullOrEmpty() && emailLoginPasswordError.text.isEmpty()

            submitButton.isEnabled = shouldEnabled
        }
    }

    private fun bindListeners() {
        listeners
            .run {
                // Besides the toolbar, this also installs the password visibility toggle on the
                // password input.
                bindToolbar()
                setBackClickListener { finish() }
                setEmailTextListener { email -> viewModel.emailTextChange(email) }
                setPasswordTextListener { password -> viewModel.passwordTextChange(password) }
                // The keyboard's done action and the submit button both call submitClick; the done
                // path does not read submitButton.isEnabled.
                setDoneClickListener { viewModel.submitClick() }
                setForgetPasswordListener { viewModel.forgetPasswordClick() }
                setSubmitClickListener { viewModel.submitClick() }
            }
    }

    inner class ViewListeners {

        @SuppressLint("ClickableViewAccessibility")
        fun bindToolbar() {
            binding.toolbar.run {
                toolbarBack.apply {
                    visibility = View.VISIBLE
                }

                toolbarTitle.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.title_email_login)
                }
            }

            val passwordInput = binding.passwordInput
            // 點擊右側圖示時切換密碼顯示與隱藏
            passwordInput.setOnTouchListener { _, motionEvent ->
                val isActionUp = motionEvent.action == MotionEvent.ACTION_UP
                // Index 2 of compoundDrawables is the right drawable. The touch counts when rawX
                // falls within that drawable's width of the input's right edge. A right drawable
                // must be set, or reading its bounds throws.
                val isDrawableTouched =
                    motionEvent.rawX >= passwordInput.right - passwordInput.compoundDrawables[2].bounds.width()
                if (isActionUp && isDrawableTouched) {
                    // Only an exact password-text inputType switches to plain text with the show
                    // icon; any other value switches back to password text with the hide icon.
                    if (passwordInput.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                        passwordInput.apply {
                            setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_password_show,
                                0
                            )
                            inputType = InputType.TYPE_CLASS_TEXT
                        }
                    } else {
                        passwordInput.apply {
                            setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_password_hide,
                                0
                            )
                            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        }
                    }

                    // True consumes the ACTION_UP on the icon, so the EditText does not also
                    // handle that touch; every other event returns false and gets the normal
                    // handling.
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            binding.toolbar.toolbarBack.setOnClickListener(listener)
        }

        fun setEmailTextListener(afterTextChanged: (String) -> Unit) {
            binding.emailInput.addTextChangedListener(
                object: TextWatcherAdapter() {
                    override fun afterTextChanged(s: Editable) {
                        super.afterTextChanged(s)
                        // The full current text is forwarded after every edit, including the empty
                        // string once the field is cleared.
                        afterTextChanged.invoke(s.toString())
                    }
                })
        }

        fun setForgetPasswordListener(listener: (View) -> Unit) {
            binding.forgetPasswordButton.setOnClickListener(listener)
        }

        fun setDoneClickListener(doneClick: () -> Unit) {
            binding.passwordInput.setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        doneClick.invoke()
                    }
                }

                // Returning false leaves the action unconsumed, so the system's default handling
                // for the editor action still runs after submitClick.
                return@setOnEditorActionListener false
            }
        }

        fun setPasswordTextListener(afterTextChanged: (String) -> Unit) {
            binding.passwordInput.addTextChangedListener(
                object : TextWatcherAdapter() {
                    override fun afterTextChanged(s: Editable) {
                        super.afterTextChanged(s)
                        afterTextChanged.invoke(s.toString())
                    }
                })
        }

        fun setSubmitClickListener(listener: (View) -> Unit) {
            binding.submitButton.setOnClickListener(listener)
        }
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, EmailLoginActivity::class.java)
    }
}
