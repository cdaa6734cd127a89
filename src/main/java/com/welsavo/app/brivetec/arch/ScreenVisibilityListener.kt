/*
 * Visibility callbacks; both base ViewModels implement them as empty overrides.
 */
package com.welsavo.app.brivetec.arch

interface ScreenVisibilityListener {
    fun onScreenVisible()
    fun onScreenInvisible()
}
