package com.welsavo.chocomembersso

import android.app.Activity
import app.navigation.RouterImpl

/** The older screens' way to sign in: the app's sign-in screen. */
object MemberSso {
    @JvmStatic
    fun login(activity: Activity) {
        RouterImpl(activity).showLogin()
    }
}
