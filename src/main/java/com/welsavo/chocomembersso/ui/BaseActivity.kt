package com.welsavo.chocomembersso.ui

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Activity base of the sign-in screens, whose Rx streams bind to its lifecycle.
 */
open class BaseActivity : RxAppCompatActivity()
