package com.welsavo.app.brivetec.arch

import android.content.Context
import app.navigation.Navigator

/**
 * Activity base of the current screens that navigate on their own.
 */
open class BaseActivity : LineBaseActivity() {

    val navigator: Navigator
        get() = dialogController

    /** What a [com.welsavo.app.brivetec.router.PageRouter] of this screen starts from. */
    val routerContext: Context
        get() = this

    val routerNavigator: Navigator
        get() = navigator

    /** The screen the user came from, when the intent names it. */
    val pageSource: String?
        get() = intent.getStringExtra(EXTRA_PAGE_SOURCE)

    fun getSourceScreen(): String? = pageSource

    companion object {
        const val EXTRA_PAGE_SOURCE = "extra_page_source"
    }
}
