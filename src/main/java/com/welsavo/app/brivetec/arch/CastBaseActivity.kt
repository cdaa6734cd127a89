package com.welsavo.app.brivetec.arch

/**
 * Activity base of the current screens that cast.
 */
open class CastBaseActivity : LineBaseActivity()
