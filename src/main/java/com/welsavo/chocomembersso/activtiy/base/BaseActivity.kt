package com.welsavo.chocomembersso.activtiy.base

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.logging.Logger

/**
 * Activity base of the sign-in screen: it shows a page in a container and reports a failed request.
 */
open class BaseActivity : AppCompatActivity() {

    fun replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    /** Reports a failed request: which call, a code and the error's message. */
    fun reportError(call: String, code: Int, message: String?) {
        Logger.e(javaClass.simpleName, "$call failed ($code): $message")
    }
}
