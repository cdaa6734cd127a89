/*
 * Screen for entering and submitting a redeem code. User input is cleaned and passed to
 * RedeemCodeViewModel, and the activity then reacts to FetchState values from sceneEventLiveData.
 * It swaps view groups, shows or dismisses a progress dialog, shows inline error hints, or hands
 * errors to a dialog/banner chain. Back presses go to the view model instead of finishing
 * directly; the activity only finishes when an Empty state arrives. In onCreate, the content view
 * is set before listeners and observers are attached.
 */
package com.welsavo.app.brivetec.ui.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import app.ui.binding.SearchFormBinding
import app.widget.AppDialogs
import app.error.AppError
import app.error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state4.FetchState
import app.support.isNotBlankText
import app.support.takeIfNotBlank
import util.KeyboardHelper
import textwatcher.TextWatcherAdapter

class RedeemCodeActivity : LineBaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RedeemCodeActivity::class.java)
        }
    }

    /**
     * NONE means no synchronization; every access here comes from lifecycle and view callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SearchFormBinding.inflate(layoutInflater)
    }

    /**
     * Koin builds the view model with this activity's dialogController as its parameter.
     */
    private val viewModel: RedeemCodeViewModel by viewModel(
        parameters = { parametersOf(dialogController) }
    )

    /**
     * Created lazily, on the first state emission that touches it.
     */
    private val progressDialog by lazy {
        AppDialogs.showPlainDialogWithDefaults(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupBackPress()
        setupViews()
        observeSceneEvents()
    }

    private fun setupBackPress() {
        // This callback is always enabled, so every back press goes to the view model, including
        // the toolbar icon below.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.backPressClick()
            }
        })
    }

    private fun setupViews() {
        binding.helpPanel.run {
            root.isVisible = true
            iconBack.isVisible = true
            titleText.isVisible = true

            titleText.text = getString(R.string.redeem_code_title_text)
            iconBack.setOnClickListener { viewModel.backPressClick() }
        }

        binding.inputField.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The submit-style retry button and the clear icon are available only while the
                // text is not blank.
                binding.retryButton.isEnabled = s.isNotBlankText()
                binding.clearIcon.isVisible = s.isNotBlankText()

                // Spaces are stripped as they are typed or pasted: "AB C" becomes "ABC". The
                // setText call fires this callback again, but the new text has no spaces, so it
                // stops after one pass. The cursor is then moved to the end.
                if (s.contains(" ")) {
                    val textWithoutSpaces = s.toString().replace(" ", "")
                    binding.inputField.setText(textWithoutSpaces)

                    // Move the cursor to the end of the new text
                    binding.inputField.setSelection(textWithoutSpaces.length)
                }
            }
        })

        binding.clearIcon.setOnClickListener(::onClearClick)
        binding.retryButton.setOnClickListener(::onSubmitClick)
        binding.submitButton.setOnClickListener(::onWatchDramaClick)
        binding.cancelButton.setOnClickListener(::onMorePurchasesClick)
        binding.confirmButton.setOnClickListener(::onNextStepClick)
    }

    private fun observeSceneEvents() {
        viewModel.sceneEventLiveData.observe(this) { state ->
            progressDialog.run { if (state is FetchState.Success) show() else dismiss() }

            when (state) {
                is FetchState.Empty -> finish()
                is FetchState.Loading -> {
                    showSuccess()
                }

                is FetchState.Coded -> {
                    showNextStep()
                }
                is FetchState.Unavailable -> {
                    // Unavailable errors may show an inline hint instead of going to the chain;
                    // see handleError.
                    handleError(state.errorInfo)
                }

                is FetchState.Failure -> {
                    // The error passes through the dialog helper and then the banner helper, in
                    // that order.
                    ErrorHandlerChain(
                        *arrayOf(errorDialogHelper, bannerHelper)
                    ).handle(state.errorInfo)
                }

                else -> Unit
            }
        }
    }

    private fun handleError(errorInfo: AppError) {
        // The listed codes put the raw message inline under the field; if rawMessage is null,
        // nothing is shown. Any other code goes to the same dialog/banner chain as Failure.
        when (errorInfo.code) {
            9001,
            9002,
            9003,
            9004,
            9005,
            9006,
            9007,
            9009 -> {
                errorInfo.rawMessage?.let {
                    showErrorTips(it)
                }
            }

            else -> {
                ErrorHandlerChain(
                    *arrayOf(errorDialogHelper, bannerHelper)
                ).handle(errorInfo)
            }
        }
    }

    private fun onClearClick(view: View) {
        binding.inputField.setText("")
    }

    private fun onSubmitClick(view: View) {
        // Blank input is ignored, and a non-blank code is passed on as a plain String.
        binding.inputField.text.takeIfNotBlank()?.let { viewModel.submitClick(it.toString()) }
    }

    private fun onWatchDramaClick(view: View) {
        viewModel.watchDramaClick()
    }

    private fun onMorePurchasesClick(view: View) {
        viewModel.morePurchasesClick()
    }

    private fun onNextStepClick(view: View) {
        // The current text is passed as-is, even when it is blank.
        viewModel.nextStepClick(binding.inputField.text.toString())
    }

    private fun showNextStep() {
        // The keyboard is hidden first; then the next-step group replaces the submit group.
        KeyboardHelper.hideKeyboard(this)

        binding.redeemCodeNextStepGroup.isVisible = true
        binding.redeemCodeSubmitGroup.isVisible = false
    }

    private fun showSuccess() {
        KeyboardHelper.hideKeyboard(this)

        binding.redeemCodeSuccessGroup.isVisible = true
        binding.redeemCodeSubmitGroup.isVisible = false
    }

    private fun showErrorTips(tips: String) {
        binding.run {
            hintText.text = tips
            hintText.isVisible = true
            // isActivated switches the field's drawable state so it can show its error look;
            // clearFocus takes the focus off the field.
            inputField.isActivated = true
            inputField.clearFocus()
        }
    }
}
