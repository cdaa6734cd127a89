/*
 * Screen that asks for an email address and requests a password reset for it through
 * MemberRepository. onCreate builds the view, fills in the field from the "email" extra that
 * createIntent stores, then wires the listeners. Both the submit button and the keyboard's done
 * action lead to sendResetRequest. That method checks the address before any request and shows
 * progress while the request runs. On success it shows a dialog whose OK button leaves the screen.
 */
package com.welsavo.chocomembersso.ui.forgot

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.data.MemberRepository
import com.welsavo.chocomembersso.util.ErrorMessageMapper
import com.welsavo.chocomembersso.ui.BaseActivity
import com.welsavo.utils.helper.ActivityHelper
import com.welsavo.utils.helper.StringUtils
import textwatcher.TextWatcherAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_membersso_forgot.*

/**
 * Handle password reset.
 */
class ForgotActivity : BaseActivity() {

    private lateinit var memberRepo: MemberRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_membersso_forgot)
        ActivityHelper.init(this)

        memberRepo = MemberRepository()

        initToolbar()
        // The field is filled in only when the caller passed an "email" extra, as createIntent
        // does; otherwise it starts empty.
        intent.getStringExtra("email")?.let { membersso_forgot_email_input.setText(it) }
        bindListeners()
    }

    private fun initToolbar() {
        toolbar_title.text = getString(R.string.membersso_forgot_title)
    }

    private fun bindListeners() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }

        membersso_forgot_email_input.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Recomputed on every edit, so the error shows while the text is not a valid
                // address and clears as soon as it becomes one.
                membersso_forgot_email.error =
                    if (StringUtils.isValidEmail(s)) null else getString(R.string.membersso_forgot_email_error)
            }
        })

        membersso_forgot_email_input.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendResetRequest(membersso_forgot_email_input.text.toString())
            }
            // Returning false leaves the done action unconsumed, so the editor's default handling
            // still runs after the request is sent.
            return@OnEditorActionListener false
        })

        membersso_forgot_submit.setOnClickListener { sendResetRequest(membersso_forgot_email_input.text.toString()) }
    }

    @SuppressLint("CheckResult")
    private fun sendResetRequest(email: String) {
        // Invalid input only shows a message and never reaches the repository, so no progress
        // indicator appears.
        if (!StringUtils.isValidEmail(email)) {
            showMessage(getString(R.string.membersso_forgot_email_error))
            return
        }

        memberRepo.resetPassword(email)
            .doOnSubscribe { showProgress() }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { hideProgress() }
            .subscribe({
                val message = getString(R.string.membersso_forgot_mark)
                AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("OK", { dialogInterface, _ ->
                        onBackPressed()
                    })
                    .create()
                    .show()
            }, {
                showMessage(ErrorMessageMapper.toMessage(it))
            })
    }

    companion object ForgotIntentFactory {

        fun createIntent(context: Context, email: String): Intent {
            val intent = Intent(context, ForgotActivity::class.java)
            // The key must match the one read in onCreate for the field to be filled in.
            intent.putExtra("email", email)
            return intent
        }
    }

}
