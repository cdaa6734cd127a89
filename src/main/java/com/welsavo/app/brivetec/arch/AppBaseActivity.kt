package com.welsavo.app.brivetec.arch

/**
 * Activity base of the current screens.
 */
open class AppBaseActivity : LineBaseActivity()
