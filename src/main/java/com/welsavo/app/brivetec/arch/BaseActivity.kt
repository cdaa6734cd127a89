package com.welsavo.app.brivetec.arch

import app.navigation.Navigator

/**
 * Activity base of the current screens that navigate on their own.
 */
open class BaseActivity : LineBaseActivity() {

    val navigator: Navigator
        get() = dialogController
}
