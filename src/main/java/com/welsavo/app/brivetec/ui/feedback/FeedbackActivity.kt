/*
 * Runs a problem-report form: the activity wires the view model to a screen helper that owns every
 * access to the inflated form binding. User input flows from text watchers and click listeners
 * through FeedbackView into the view model. The view model's LiveData streams flow back through
 * the observers into FeedbackView's show methods. The view model is built from the launching
 * intent's extras, which createIntent writes under the same keys.
 */
package com.welsavo.app.brivetec.ui.feedback

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import app.compat.ColorCompat
import app.ui.binding.FormBinding3
import app.ui.binding.PlayerToolbarBinding
import app.widget.AppDialogs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state3.BrowseState
import app.state3.DownloadState
import textwatcher.TextWatcherAdapter

/**
 * These extensions give task-specific names to the form binding's fields, so the rest of the file
 * reads by role while the layout ids stay as they are.
 */
private val FormBinding3.categoryLayout get() = profileLayout
private val FormBinding3.categoryText get() = nameText
private val FormBinding3.contentInput get() = passwordInput
private val FormBinding3.contentRemainingText get() = forgotText
private val PlayerToolbarBinding.toolbarTitle get() = titleText
private val PlayerToolbarBinding.toolbarBack get() = iconBack

class FeedbackActivity : BaseActivity() {

    /**
     * With NONE, access is unsynchronized, so the binding must only be touched from the main
     * thread. Inflation waits until first use in onCreate, after layoutInflater is available.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FormBinding3.inflate(layoutInflater)
    }

    /**
     * As an inner class, the helper reaches the activity's binding lazily, so constructing it here
     * inflates nothing.
     */
    private val view = FeedbackView()

    /**
     * This runs on first access to viewModel during onCreate, when the intent is readable. A
     * missing name becomes an empty string and a missing id becomes -1, matching what createIntent
     * leaves out.
     */
    private val viewModel: FeedbackViewModel by viewModel {
        val navigator = dialogController
        val dramaName = intent.getStringExtra("extra_drama_name") ?: ""
        val faqCategoryId = intent.getIntExtra("extra_faq_category_id", -1)

        parametersOf(navigator, dramaName, faqCategoryId)
    }

    private fun observeViewModel() {
        // Idle and Buffering disable submit and Started enables it. Any other state returns early
        // and leaves the button as it was.
        viewModel.formState.observe(this) { state ->
            binding.submitButton.isEnabled = when (state) {
                is DownloadState.Idle,
                is DownloadState.Buffering -> false
                is DownloadState.Started -> true
                else -> return@observe
            }
        }
        // Selected opens a single-choice list with event.position pre-checked. Loaded asks for
        // confirmation before leaving.
        viewModel.sceneState.observe(this) { event ->
            if (event is BrowseState.Selected) {
                AlertDialog.Builder(this)
                    .setSingleChoiceItems(
                        event.categories,
                        event.position
                    ) { dialog: DialogInterface, which: Int ->
                        viewModel.setCategoryPosition(which)
                        // The pick is passed to the view model first, then the dialog closes, so
                        // only one choice is sent per opening.
                        dialog.dismiss()
                    }
                    .show()
            } else if (event is BrowseState.Loaded) {
                // Only the OK action finishes the activity; dismissing the dialog keeps the form
                // open.
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    title = getString(R.string.form_dialog_message_for_back_title),
                    message = getString(R.string.form_dialog_message_for_back_content),
                    okText = getString(R.string.form_dialog_message_for_back_ok),
                    okAction = { finish() },
                ).show()
            }
        }
        viewModel.selectedCategoryName.observe(this) { event ->
            view.showCategory(event)
        }
        viewModel.email.observe(this) {
            view.showEmail(it)
        }
        viewModel.validEmailHint.observe(this) {
            view.showEmailHint(it)
        }
        viewModel.contentTrimmed.observe(this) {
            view.showContent(it)
        }
        viewModel.contentRemaining.observe(this) {
            view.showContentRemaining(it)
        }
    }

    /**
     * setupToolbar runs before setLinkClickListener. The footer span reads linkClickListener only
     * at click time, so installing it afterwards still takes effect.
     */
    private fun bindListeners() {
        view.setupToolbar()
        view.setBackClickListener { finish() }
        view.setCategoryClickListener { viewModel.categoryClick() }
        view.setEmailChangeListener { viewModel.emailTextChange(it) }
        view.setContentChangeListener { viewModel.contentTextChange(it) }
        view.setLinkClickListener { viewModel.supportEmailClick() }
        view.setSubmitClickListener { viewModel.submitClick() }
    }

    /**
     * The content view must be set before the listeners and observers touch the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        bindListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // The screen name is reported on every resume, so returning to the page logs it again.
        FirebaseAnalytics.getInstance(this).apply {
            setCurrentScreen(this@FeedbackActivity, "Problem report page", null)
        }
    }

    companion object {
        /**
         * The extras that the view model parameters read back; a missing category id reads as -1.
         */
        fun createIntent(context: Context, dramaName: String?, faqCategoryId: Int?) =
            Intent(context, FeedbackActivity::class.java).apply {
                putExtra("extra_drama_name", dramaName)
                faqCategoryId?.let { putExtra("extra_faq_category_id", it) }
            }
    }

    inner class FeedbackView {

        fun setContentChangeListener(afterTextChanged: (String) -> Unit) {
            // The full current text is forwarded after each edit, not just the changed part.
            binding.contentInput.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    afterTextChanged.invoke(s.toString())
                }
            })
        }

        fun setEmailChangeListener(afterTextChanged: (String) -> Unit) {
            binding.emailInput.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    afterTextChanged.invoke(s.toString())
                }
            })
        }

        fun setupToolbar() {
            with(binding) {
                includedHeader.apply {
                    toolbarTitle.text = getString(R.string.form_feedback_report_problem)
                    toolbarTitle.isVisible = true
                    toolbarBack.isVisible = true
                }

                footerText.apply {
                    // A transparent highlight stops the tapped link from showing a coloured
                    // background.
                    highlightColor = ColorCompat.getColor(context, android.R.color.transparent)
                    movementMethod = LinkMovementMethod()
                    with(context) {
                        val text = getString(R.string.form_feedback_submission_des)
                        val email = getString(R.string.form_feedback_submission_mail)
                        // The mail string must occur inside the description, because indexOf
                        // returns -1 otherwise and the span bounds would be invalid. For example,
                        // a start of 12 with a mail length of 10 makes the span cover indices 12
                        // up to 18 exclusive of 22.
                        val startIdx = text.indexOf(email)
                        // Makes the e-mail part of the footer text clickable
                        val ss = SpannableStringBuilder(text).apply {
                            setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    linkClickListener?.invoke(widget)
                                }
                            }, startIdx, startIdx + email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        setText(ss)
                    }
                }
            }
        }

        /**
         * This stays null until set, and a click on the span does nothing while it is null.
         */
        private var linkClickListener: ((View) -> Unit)? = null
        fun setLinkClickListener(listener: (View) -> Unit) {
            this.linkClickListener = listener
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            binding.includedHeader.toolbarBack.setOnClickListener {
                listener(it)
            }
        }

        fun showCategory(category: String) {
            binding.categoryText.setText(category)
        }

        fun setCategoryClickListener(listener: (View) -> Unit) {
            binding.categoryLayout.setOnClickListener {
                listener(it)
            }
        }

        fun showContentRemaining(remaining: String) {
            binding.contentRemainingText.setText(remaining)
        }

        /**
         * Writing only when the text differs matters because setText fires the email watcher,
         * which calls emailTextChange again. The guard stops an echo of the user's own typing and
         * keeps the cursor where it is; otherwise the cursor moves to the end.
         */
        fun showEmail(email: String) = with(binding.emailInput) {
            if (text.toString() != email) {
                setText(email)
                setSelection(email.length)
            }
        }

        /**
         * The resource goes in the end (right) slot. Zeros in the other slots mean no drawable
         * there, and passing 0 clears the hint icon.
         */
        fun showEmailHint(emailHintRes: Int) {
            binding.emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, emailHintRes, 0)
        }

        fun setSubmitClickListener(listener: (View) -> Unit) {
            binding.submitButton.setOnClickListener {
                listener(it)
            }
        }

        /**
         * Unlike showEmail, this always rewrites the field, which fires the content watcher, and
         * then places the cursor after the last character.
         */
        fun showContent(content: String) {
            binding.contentInput.setText(content)
            binding.contentInput.setSelection(content.length)
        }
    }
}
