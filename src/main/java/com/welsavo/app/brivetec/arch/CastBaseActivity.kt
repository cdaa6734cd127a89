package com.welsavo.app.brivetec.arch

import android.view.ViewStub

/**
 * Activity base of the current screens that cast.
 */
open class CastBaseActivity : LineBaseActivity() {

    /** The stub a screen offers for the cast mini controller; null when it has none. */
    open fun getControllerStub(): ViewStub? = null

    /** The mini controller's visible height; 0 when it is hidden. */
    open fun onControllerHeightChanged(visibleHeight: Int) {}
}
