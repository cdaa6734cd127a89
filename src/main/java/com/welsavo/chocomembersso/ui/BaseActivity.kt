package com.welsavo.chocomembersso.ui

import android.app.ProgressDialog
import android.widget.Toast
import androidx.annotation.StringRes
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.welsavo.app.brivetec.config.AnalyticsConfig

/**
 * Activity base of the sign-in screens, whose Rx streams bind to its lifecycle: a message as a
 * toast, a progress dialog while a request runs, and the screens' analytics: a Google Analytics
 * tracker on the app's tracking id (AnalyticsConfig) and the Facebook events logger.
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

    fun tracker(): Tracker = GoogleAnalytics.getInstance(this).newTracker(AnalyticsConfig.TRACKING_ID)

    fun appEventsLogger(): AppEventsLogger = AppEventsLogger.newLogger(this)
}
