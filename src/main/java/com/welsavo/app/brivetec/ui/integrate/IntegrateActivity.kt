/*
 * Shows whether a line provider is bound and lets the user bind or unbind it. Taps go to
 * IntegrateViewModel, which publishes a state for the provider row and one-shot events that this
 * activity turns into toasts, dialogs, a progress dialog, error handling or an OAuth login. The
 * login runs through OAuthPresenter: the activity starts it on StartOAuth, passes activity results
 * back to the presenter, and the callback sends the access token, or the failure, back to the view
 * model.
 */
package com.welsavo.app.brivetec.ui.integrate

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.error.ErrorDispatcher
import com.welsavo.app.brivetec.error.ErrorInfo
import com.welsavo.app.brivetec.error.handler.DefaultErrorHandler
import com.welsavo.app.brivetec.oauth.OAuthActions
import com.welsavo.app.brivetec.oauth.OAuthCallback
import com.welsavo.app.brivetec.oauth.OAuthData
import com.welsavo.app.brivetec.oauth.OAuthPresenter
import com.welsavo.app.brivetec.ui.integrate.model.IntegrateEvent
import com.welsavo.app.brivetec.ui.integrate.model.LineProvider
import com.welsavo.app.brivetec.ui.integrate.model.ProviderState
import com.welsavo.app.brivetec.widget.dialog.WishDialogFactory
import kotlinx.android.synthetic.main.activity_integrate.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntegrateActivity : BaseActivity() {

    /**
     * IntegrateView is an inner class so it can use this activity's synthetic layout views, which
     * exist only after setContentView has run in onCreate.
     */
    private val integrateView = IntegrateView()
    private val viewModel by viewModel<IntegrateViewModel>()
    /**
     * Lazy, so the dialog is built on the first ShowProgress event; it cannot be cancelled, so
     * only a HideProgress event closes it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage(getString(R.string.all_progress))
            setCancelable(false)
        }
    }
    /**
     * Lazy, so the presenter and its callback are created on first use, which is after the view
     * model can be reached.
     */
    private val presenter: OAuthActions by lazy { OAuthPresenter(oauthCallback()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integrate)
        initToolbar()
        // This must come after setContentView, because a state that is already loaded is delivered
        // at once and binds straight into the layout views.
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter gets every result so that the login opened by startLogin can finish;
        // without this call the OAuth callback is never invoked.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    private fun initToolbar() {
        integrateView.run {
            showTitle()
            setBackClickListener { finish() }
            setLineActionListener { viewModel.onLineActionClick() }
        }
    }

    private fun observeViewModel() {
        // Only ProviderLoaded updates the screen; any other state is ignored.
        viewModel.state().observe(this, Observer { state ->
            when (state) {
                is ProviderState.ProviderLoaded -> integrateView.bindLineProvider(state.provider())
            }
        })
        viewModel.event().observe(this, Observer { event ->
            when (event) {
                is IntegrateEvent.BindDone,
                is IntegrateEvent.BindSuccess -> {
                    Toast.makeText(this, R.string.integrate_bind_success, Toast.LENGTH_SHORT).show()
                }

                is IntegrateEvent.BindFailed -> {
                    // A login-required error retries the bind with the token carried by this
                    // event; the handler deals with every other error in its default way.
                    ErrorDispatcher(pageRouter(), errorLogger(), DefaultErrorHandler(this) { errorInfo ->
                        if (errorInfo is ErrorInfo.LoginRequired) {
                            viewModel.retryBind(event.token())
                        }
                    }).dispatch(event.error())
                }

                is IntegrateEvent.ErrorShown -> {
                    ErrorDispatcher(pageRouter(), errorLogger(), DefaultErrorHandler(this)).dispatch(event.error())
                }

                is IntegrateEvent.HideProgress -> {
                    progressDialog.dismiss()
                }

                is IntegrateEvent.RebindDone,
                is IntegrateEvent.RebindSuccess -> {
                    Toast.makeText(this, R.string.integrate_bind_success, Toast.LENGTH_SHORT).show()
                }

                is IntegrateEvent.ShowLastBindDialog -> {
                    showLastBindDialog()
                }

                is IntegrateEvent.ShowLineWay -> {
                    val title = getString(R.string.integrate_way_line)
                    // The view model hears about the choice only when the user presses the
                    // positive button; closing the dialog does nothing.
                    showUnbindDialog(title) { viewModel.onLineWayConfirmed() }
                }

                is IntegrateEvent.ShowProgress -> {
                    progressDialog.show()
                }

                is IntegrateEvent.StartOAuth -> {
                    presenter.startLogin(this)
                }

                is IntegrateEvent.UnbindFailed -> {
                    ErrorDispatcher(pageRouter(), errorLogger(), DefaultErrorHandler(this)).dispatch(event.error())
                }

                is IntegrateEvent.UnbindSuccess -> {
                    Toast.makeText(this, R.string.integrate_unbind_success, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The error message is dropped, so the view model learns only that the login failed.
     */
    private fun oauthCallback(): OAuthCallback<OAuthData> = object : OAuthCallback<OAuthData> {
        override fun onSuccess(oAuthData: OAuthData) {
            viewModel.bindOAuth(oAuthData.accessToken())
        }

        override fun onError(message: String?) {
            viewModel.onOAuthError()
        }
    }

    private fun showLastBindDialog() {
        WishDialogFactory.create(
            this,
            R.drawable.ic_last_hint,
            title = getString(R.string.integrate_unbind_last_title),
            message = getString(R.string.integrate_unbind_last_message),
            positiveText = getString(R.string.all_know)
        ).show()
    }

    private fun showUnbindDialog(title: String, listener: () -> Unit) {
        // The caller's title is formatted into the title resource, and the positive button gets
        // the warning background.
        WishDialogFactory.create(
            this,
            title = getString(R.string.integrate_unbind_title, title),
            message = getString(R.string.integrate_unbind_message),
            positiveText = getString(R.string.integrate_unbind_positive),
            positiveBackgroundRes = R.drawable.selector_button_warning_bg,
            negativeText = getString(R.string.all_close),
            onPositiveClick = {
                listener.invoke()
                false
            }
        ).show()
    }

    companion object {
        /**
         * The intent carries no extras, because the activity loads everything from its view model.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, IntegrateActivity::class.java)
        }
    }

    inner class IntegrateView {
        fun bindLineProvider(provider: LineProvider) {
            // The button is activated when the provider is not bound: a bound provider sets
            // isActivated to false, and an unbound one sets it to true.
            integrate_line_action.isActivated = !provider.isBound()
            integrate_line_status.setText(provider.statusText())
            integrate_line_action.setText(provider.actionText())
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            toolbar_back.setOnClickListener(listener)
        }

        fun setLineActionListener(listener: (View) -> Unit) {
            integrate_line_action.setOnClickListener(listener)
        }

        fun showTitle() {
            // The title and the back button are shown here, so they stay in their layout state
            // until initToolbar runs.
            toolbar_title.setText(getString(R.string.integrate_title))
            toolbar_title.visibility = View.VISIBLE
            toolbar_back.visibility = View.VISIBLE
        }
    }
}
