/*
 * Hosts the sign-up choice screen as an activity that looks like a dialog. It builds a
 * SignUpStateViewModel from the SignUpState extra and fills the views from the DialogConfig it
 * publishes. Button taps go to the view model, and a loading dialog shows while loading is true.
 * The activity finishes with a result when a WithAction event arrives. Callers start it through
 * createIntent and read EXTRA_SIGN_UP_STATE_ACTION from the result.
 */
package com.welsavo.app.brivetec.ui.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.ui.binding.DialogButtonsBinding
import app.widget.AppDialogs
import com.welsavo.app.brivetec.arch.LineBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import login2.SignUpState as SceneEvent

class SignUpStateActivity : LineBaseActivity() {

    companion object {
        private const val EXTRA_SIGN_UP_STATE = "extra_sign_up_state"
        const val EXTRA_SIGN_UP_STATE_ACTION = "extra_sign_up_state_action"

        /**
         * Stores the state under the key the view model factory reads back; without this extra the
         * cast in the viewModel delegate throws.
         */
        fun createIntent(context: Context, signUpState: SignUpState): Intent =
            Intent(context, SignUpStateActivity::class.java).apply {
                putExtra(EXTRA_SIGN_UP_STATE, signUpState)
            }
    }

    /**
     * Inflated on first use in onCreate; NONE skips locking because it is only touched on the main
     * thread.
     */
    private val binding: DialogButtonsBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogButtonsBinding.inflate(layoutInflater)
    }

    /**
     * Koin passes the intent's SignUpState as the view model's constructor argument; the cast
     * throws if the extra is absent or of another type.
     */
    private val viewModel: SignUpStateViewModel by viewModel {
        parametersOf(intent.getSerializableExtra(EXTRA_SIGN_UP_STATE) as SignUpState)
    }

    private val alertDialog: AlertDialog by lazy { createAlertDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackPressCallback()
        setupClickListeners()
        // Observers subscribe after setContentView, so the current config and the Idle event are
        // applied to inflated views once the activity starts.
        observeViewModel()
    }

    private fun setupClickListeners() {
        binding.buttonsRow.titleText.isVisible = true
        binding.cancel.setOnClickListener { viewModel.positiveClick() }
        binding.save.setOnClickListener { viewModel.negativeClick() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the view model posts its
        // event each time.
        viewModel.screenStart()
    }

    private fun observeViewModel() {
        viewModel.sceneStateLiveData.observe(this) { sceneState ->
            binding.buttonsRow.titleText.text = sceneState.toolbarTitle
            binding.icon.setImageResource(sceneState.iconResId)
            binding.subtitle.setText(sceneState.message)
            binding.title.setText(sceneState.description)
            binding.cancel.setText(sceneState.positiveText)
            binding.save.setText(sceneState.negativeText)
        }

        viewModel.sceneEventLiveData
            .observe(this) { sceneState ->
                if (sceneState is SceneEvent.WithAction) {
                    val action = sceneState.signUpStateAction
                    // Idle is ignored and only WithAction ends the screen; a null action gives
                    // RESULT_CANCELED, otherwise the action goes back under
                    // EXTRA_SIGN_UP_STATE_ACTION.
                    if (action == null) {
                        setResult(RESULT_CANCELED)
                    } else {
                        setResult(RESULT_OK, Intent().apply { putExtra(EXTRA_SIGN_UP_STATE_ACTION, action) })
                    }
                    // setResult is called before finish so the caller receives it.
                    finish()
                }
            }

        viewModel.loadingLiveData.observe(this) {
            if (it) {
                // The guard avoids showing an already visible dialog when true is emitted twice in
                // a row.
                if (alertDialog.isShowing.not()) {
                    alertDialog.show()
                }
            } else {
                alertDialog.dismiss()
            }
        }
    }

    private fun createAlertDialog(): AlertDialog =
        AppDialogs.createLoadingDialog(this@SignUpStateActivity, false)

    private fun registerBackPressCallback() {
        onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // nothing to be done
                }
            }
        )
    }
}
