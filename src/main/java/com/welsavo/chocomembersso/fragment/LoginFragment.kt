package com.welsavo.chocomembersso.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welsavo.chocomembersso.MemberProfile
import com.welsavo.chocomembersso.MemberSdk
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.activtiy.base.BaseActivity
import com.welsavo.chocomembersso.event.AccountActivatedEvent
import com.welsavo.chocomembersso.event.LoadingFinishedEvent
import com.welsavo.chocomembersso.event.SocialUnboundEvent
import com.welsavo.chocomembersso.util.ErrorMessageMapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The sign-in screen's first page (ChocoLoginActivity, modes 100 and default): a member signs in
 * with e-mail and password; the member's tokens and profile are stored and the finish page
 * follows, or the server's error shows. While on screen it shows the pages the screen's events
 * carry and ends its progress when the screen's requests are over.
 */
open class LoginFragment : Fragment() {

    private var request: Subscription? = null

    protected open val titleRes: Int get() = R.string.membersso_login_title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_membersso_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.membersso_login_title).setText(titleRes)
        view.findViewById<View>(R.id.membersso_login_submit).setOnClickListener {
            signIn(
                view.findViewById<EditText>(R.id.membersso_login_email).text.toString().trim(),
                view.findViewById<EditText>(R.id.membersso_login_password).text.toString(),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        request?.unsubscribe()
        super.onDestroyView()
    }

    private fun signIn(email: String, password: String) {
        showProgress(true)
        showMessage("")
        val sdk = MemberSdk.getInstance()
        request = sdk.loginWithChocoMember(email, password)
            .flatMap { response ->
                val activate = response.body()
                if (!response.isSuccessful || activate == null) return@flatMap Observable.error(HttpException(response))
                sdk.accountProfile(activate.access_token).map { profile ->
                    if (!profile.isSuccessful) throw HttpException(profile)
                    sdk.saveLogin(activate, profile.body())
                    activate
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activate ->
                showProgress(false)
                MemberProfile.getInstance().setAccountActivate(activate)
                onSignedIn()
            }, { e ->
                showProgress(false)
                showMessage(ErrorMessageMapper.toMessage(e))
            })
    }

    /** After a sign-in: the finish page. */
    protected open fun onSignedIn() {
        showPage(LoginFinishFragment.newInstance(Bundle()))
    }

    private fun showPage(fragment: Fragment) {
        (activity as? BaseActivity)?.replaceFragment(R.id.fragment_box, fragment)
    }

    private fun showProgress(show: Boolean) {
        view?.findViewById<View>(R.id.membersso_login_progress)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: String) {
        view?.findViewById<TextView>(R.id.membersso_login_message)?.text = message
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadingFinished(event: LoadingFinishedEvent) = showProgress(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountActivated(event: AccountActivatedEvent) = showPage(event.fragment)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocialUnbound(event: SocialUnboundEvent) = showPage(event.fragment)

    companion object {
        @JvmStatic
        fun newInstance(): LoginFragment = LoginFragment()
    }
}
