package com.welsavo.chocomembersso.fragment

import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.activtiy.ChocoLoginActivity

/**
 * The page for a Facebook user that no member account is bound to: the member signs in with e-mail
 * and password, and then Facebook is bound to that account.
 */
class BindAccountFragment : LoginFragment() {

    override val titleRes: Int get() = R.string.membersso_login_bind_title

    override fun onSignedIn() {
        (activity as? ChocoLoginActivity)?.bindFacebook()
    }

    companion object {
        @JvmStatic
        fun newInstance(): BindAccountFragment = BindAccountFragment()
    }
}
