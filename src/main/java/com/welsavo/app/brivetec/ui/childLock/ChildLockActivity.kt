/*
 * Screen for switching a child lock on or off and setting its pin. It shows state from
 * ChildLockViewModel and passes the user's taps back to it. onCreate inflates the binding, wires
 * the click listeners, then observes four LiveData streams, and each stream drives one handler
 * that toggles views or shows dialogs. The activity holds at most one loading dialog reference and
 * one pin dialog reference. It clears them when a dialog is cancelled or the loading state
 * changes, so a later tap can open a fresh dialog.
 */
package com.welsavo.app.brivetec.ui.childLock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import app.ui.binding.ContentBinding
import app.widget.AppDialogs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChildLockActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ChildLockActivity::class.java)
    }

    private val className = ChildLockActivity::class.java.simpleName

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ContentBinding.inflate(layoutInflater) }

    private var loadingDialog: AlertDialog? = null
    private var pinDialog: AlertDialog? = null

    /**
     * Koin builds the ViewModel with dialogController passed as a definition parameter, and the
     * ViewModel starts fetching the lock state as soon as it is created.
     */
    private val childLockViewModel: ChildLockViewModel by viewModel {
        parametersOf(dialogController)
    }

    private fun setupViews() {
        with(binding) {
            with(emptyView.toolbarTitle) {
                text = getString(R.string.title_child_lock)
                isVisible = true
            }
            emptyView.toolbarBack.apply {
                isVisible = true
                setOnClickListener { onBackClick() }
            }
            title.setOnClickListener { onEnableClick() }
            subtitle.setOnClickListener { onChildLockSettingClick() }
            panel.text.setOnClickListener { onRefreshClick() }
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onEnableClick() {
        childLockViewModel.onEnableClick()
    }

    /**
     * The null check stops repeated taps from stacking pin dialogs. The reference is cleared on
     * cancel, or on the next loading change, which submitting a pin triggers.
     */
    private fun onChildLockSettingClick() {
        if (pinDialog == null) {
            pinDialog = AppDialogs.showChildLockWithDefaults(
                this,
                cancelable = true,
                positive = ::onPinCodeInput,
                negative = ::onPinCodeCancel
            )
            pinDialog?.show()
        }
    }

    private fun onPinCodeInput(code: String) {
        childLockViewModel.patchPinCode(code)
    }

    private fun onPinCodeCancel() {
        pinDialog = null
    }

    private fun onRefreshClick() {
        childLockViewModel.fetchChildLockEnable()
    }

    private fun observeViewModel() {
        childLockViewModel.network.observe(this) { onNetworkChanged(it) }
        childLockViewModel.isEnable.observe(this) { onEnableChanged(it) }
        childLockViewModel.isLoading.observe(this) { onLoadingChanged(it) }
        childLockViewModel.showMessageDialog.observe(this) { onShowMessageDialogChanged(it) }
    }

    /**
     * True, after a successful fetch, shows the switch row. False, after a failed fetch, hides the
     * row and shows the panel whose text retries the fetch.
     */
    private fun onNetworkChanged(boolean: Boolean) {
        binding.title.isVisible = boolean
        binding.panel.root.isVisible = !boolean
    }

    /**
     * The subtitle that opens the pin dialog can only be reached while the lock is enabled, so a
     * pin can only be set from the enabled state.
     */
    private fun onEnableChanged(boolean: Boolean) {
        if (boolean) {
            binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_on, 0)
            binding.subtitle.isVisible = true
        } else {
            binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_off, 0)
            binding.subtitle.isVisible = false
        }
    }

    /**
     * A pin submission starts a request, so the pin dialog closes as soon as loading begins.
     * Because postValue coalesces, a quick true then false may arrive here only as false.
     */
    private fun onLoadingChanged(boolean: Boolean) {
        // Any open pin dialog is closed whenever the loading state changes
        pinDialog?.dismiss()
        pinDialog = null

        if (boolean) {
            loadingDialog = AppDialogs.showLoadingDialog(this).also { it?.show() }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * True follows a saved pin and shows the "on" message. False follows a failed enable toggle or
     * a failed pin save and shows the "off" message.
     */
    private fun onShowMessageDialogChanged(boolean: Boolean) {
        if (boolean) {
            AppDialogs.showCommonDialogWithDefaults(
                this,
                title = getString(R.string.common_child_lock_setting_on_title),
                message = getString(R.string.common_child_lock_setting_on_content),
                positive = { false },
                buttonText = getString(R.string.common_child_lock_setting_ok),
                cancelable = true
            ).show()
        } else {
            AppDialogs.showCommonDialogWithDefaults(
                this,
                title = getString(R.string.common_child_lock_setting_off_title),
                message = getString(R.string.common_child_lock_setting_off_content),
                positive = { false },
                buttonText = getString(R.string.common_child_lock_setting_off_ok),
                cancelable = true
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        observeViewModel()
    }

    /**
     * The dialogs are dismissed before super.onDestroy so none stays attached to the finishing
     * activity, and the references are nulled afterwards.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        pinDialog?.dismiss()
        super.onDestroy()
        loadingDialog = null
        pinDialog = null
    }
}
