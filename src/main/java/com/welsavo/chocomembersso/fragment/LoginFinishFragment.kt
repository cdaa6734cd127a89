package com.welsavo.chocomembersso.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welsavo.chocomembersso.ChocoMemberSSORefactor
import com.welsavo.chocomembersso.MemberProfile
import com.welsavo.chocomembersso.MemberSdk
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.model.MemberData

/**
 * The sign-in screen's last page: who is signed in ("finish_talk" 1: signed in with Facebook); OK
 * hands the member to the host's callback and closes the screen.
 */
class LoginFinishFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_membersso_login_finish, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.membersso_login_finish_text).text =
            if (arguments?.getInt("finish_talk") == 1) getString(R.string.membersso_login_finish_facebook)
            else getString(R.string.membersso_login_finish, ChocoMemberSSORefactor.getInstance().chocoProfileDBCache?.email.orEmpty())
        view.findViewById<View>(R.id.membersso_login_finish_ok).setOnClickListener {
            MemberSdk.getInstance().callback.onSuccess(MemberData.Builder().setMemberProfile(MemberProfile.getInstance()).build())
            activity?.finish()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): LoginFinishFragment = LoginFinishFragment().apply { setArguments(arguments) }
    }
}
