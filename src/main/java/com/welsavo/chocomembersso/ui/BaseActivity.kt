package com.welsavo.chocomembersso.ui

import android.app.ProgressDialog
import android.widget.Toast
import androidx.annotation.StringRes
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Activity base of the sign-in screens, whose Rx streams bind to its lifecycle: a message as a
 * toast, a progress dialog while a request runs, and the screens' analytics: a Google Analytics
 * tracker (the tree names no tracking id: the app's package name stands for it) and the Facebook
 * events logger.
 */
open class BaseActivity : RxAppCompatActivity() {

    private var progress: ProgressDialog? = null

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun showMessage(@StringRes message: Int) = showMessage(getString(message))

    fun showProgress() {
        if (progress?.isShowing != true) progress = ProgressDialog.show(this, null, null, true)
    }

    fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    fun showLoading() = showProgress()

    fun hideLoading() = hideProgress()

    fun tracker(): Tracker = GoogleAnalytics.getInstance(this).newTracker(packageName)

    fun appEventsLogger(): AppEventsLogger = AppEventsLogger.newLogger(this)
}
