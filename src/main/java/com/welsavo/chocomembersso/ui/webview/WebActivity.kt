/*
 * Shows a web page in a full-screen activity with a toolbar title and back button. Callers build
 * the launch intent with createIntent, which stores the title and URL under the extra keys that
 * setupComponent later reads, so the two key strings must stay in step. onCreate sets the layout
 * before calling setupComponent because every view lookup there depends on it. Certificate errors
 * go to a dialog instead of loading.
 */
package com.welsavo.chocomembersso.ui.webview

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.ui.BaseActivity
import com.welsavo.utils.activity.ActivityHelper

class WebActivity : BaseActivity() {

    companion object {
        /**
         * Both extras may be null; setupComponent reads them back unchanged.
         */
        fun createIntent(context: Context, title: String?, url: String?): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("web_title", title)
            intent.putExtra("web_url", url)
            return intent
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membersso_webview)
        ActivityHelper.makeActivityFullScreen(this)
        setupComponent()
    }

    private fun setupComponent() {
        findViewById<ImageButton>(R.id.toolbar_back).setOnClickListener {
            // The toolbar back button delegates to onBackPressed, so it follows whatever back
            // handling the activity has.
            onBackPressed()
        }
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("web_title")
        // The load starts before the settings below are applied. Each lookup returns the same
        // view, so every later line changes this one WebView.
        findViewById<WebView>(R.id.membersso_webview).loadUrl(intent.getStringExtra("web_url"))
        // Replaces the default user agent with a fixed string, so servers see the same agent on
        // every device.
        findViewById<WebView>(R.id.membersso_webview).settings.userAgentString = "Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
        findViewById<WebView>(R.id.membersso_webview).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.membersso_webview).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.membersso_webview).settings.javaScriptEnabled = true
        // Together with useWideViewPort, this lays pages out at their viewport width and zooms out
        // to fit the screen.
        findViewById<WebView>(R.id.membersso_webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.membersso_webview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.membersso_webview).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.membersso_webview).webViewClient = object : WebViewClient() {
            // Informs the user when the certificate is invalid; the load is cancelled
            @SuppressLint("NewApi")
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                val builder = AlertDialog.Builder(this@WebActivity)
                builder.setMessage(R.string.membersso_notification_error_ssl_cert_invalid)
                builder.setNegativeButton(R.string.membersso_notification_error_ssl_cert_cancel,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Cancelling refuses the page. The dialog offers only this button,
                                // so no path continues past the error.
                                handler.cancel()
                            }
                        })
                builder.show()
            }
        }
    }
}
