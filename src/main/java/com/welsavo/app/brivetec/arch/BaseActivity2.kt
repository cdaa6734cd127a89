package com.welsavo.app.brivetec.arch

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Activity base of the older screens, whose Rx streams bind to its lifecycle.
 */
open class BaseActivity2 : RxAppCompatActivity()
