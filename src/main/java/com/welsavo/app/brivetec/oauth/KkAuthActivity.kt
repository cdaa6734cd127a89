/*
 * Runs a web sign-in flow inside a WebView and hands its outcome back as an activity result.
 * createIntent packs the params into extras, and onCreate reads them back in initParams.
 * initParams chooses the staging or production authorization page and redirect scheme, and
 * setupWebView then loads that page with the app id filled in. When the page navigates to the
 * redirect URI, handleAuthResult reads auth_code or error_code, sets the result and finishes, and
 * parseResult turns that Intent into a LoginResult. initParams must run before setupWebView,
 * because the lateinit fields it fills are read there.
 */
package com.welsavo.app.brivetec.oauth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebViewBinding
import com.welsavo.app.brivetec.arch.EdgeToEdgeActivity
import login.LoginResult

@SuppressLint("CheckResult")
class KkAuthActivity : EdgeToEdgeActivity() {

    /**
     * Unsynchronized lazy is enough because the binding is first touched in onCreate on the main
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { WebViewBinding.inflate(layoutInflater) }
    private lateinit var authUrl: String
    private lateinit var redirectUrl: String
    private lateinit var authParams: KkAuthParams

    companion object {
        private const val OAUTH_KK = "oauth_kk"
        /**
         * createIntent writes these keys and initParams reads them, so both sides must use the
         * same names.
         */
        private const val EXTRA_STAGING = "${OAUTH_KK}_extra_staging"
        private const val EXTRA_AUTH_API_KEY = "${OAUTH_KK}_extra_auth_api_key"
        private const val EXTRA_AUTH_TITLE = "${OAUTH_KK}_extra_auth_title"

        /**
         * Result extras are written by handleAuthResult and read by parseResult.
         */
        private const val KK_AUTH_RESULT_CODE = "kk_auth_result_code"
        private const val KK_AUTH_RESULT_ERROR = "kk_auth_result_error"
        private const val KK_AUTH_RESULT_STATE = "kk_auth_result_state"

        /**
         * Creates the [Intent] that starts [KkAuthActivity] with the given params.
         */
        fun createIntent(context: Context, params: KkAuthParams): Intent {
            return Intent(context, KkAuthActivity::class.java).apply {
                // enabled is not a constructor property, so it travels as its own extra and is
                // restored with apply in initParams.
                putExtra(EXTRA_STAGING, params.enabled)
                putExtra(EXTRA_AUTH_API_KEY, params.appId)
                // The title is only put when non-null, so getStringExtra returns null on the
                // receiving side.
                params.title?.let { putExtra(EXTRA_AUTH_TITLE, it) }
            }
        }

        /**
         * Helper method to provide the [KkAuthActivity] result parsing.
         */
        fun parseResult(intent: Intent?): LoginResult {
            // When the activity finishes without setResult, for example through the close icon,
            // there is no Intent, and the caller gets LoginResult's default values.
            if (intent == null) {
                return LoginResult()
            }

            val code = intent.getStringExtra(KK_AUTH_RESULT_CODE)
            val error = intent.getStringExtra(KK_AUTH_RESULT_ERROR)
            val state = intent.getStringExtra(KK_AUTH_RESULT_STATE)

            return LoginResult(
                code = code,
                error = error,
                state = state,
                isSuccess = !code.isNullOrEmpty() && error.isNullOrEmpty(),
            )
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(binding.root)

        // initParams must come before setupWebView, because authUrl, redirectUrl and authParams
        // are lateinit and read there.
        initParams()
        setupWebView()
    }

    override fun onPause() {
        super.onPause()

        // The WebView gets the activity's lifecycle so it can pause its own processing while
        // hidden; onResume undoes this.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
    }

    private fun initParams() {
        authParams = KkAuthParams(
            appId = intent.getStringExtra(EXTRA_AUTH_API_KEY)
                ?: throw IllegalArgumentException("Missing appId"),
            title = intent.getStringExtra(EXTRA_AUTH_TITLE),
        ).apply {
            enabled = intent.getBooleanExtra(EXTRA_STAGING, false)
        }

        // The template's single %s slot takes appId in setupWebView, and its redirect_uri must
        // match redirectUrl below for the redirect to be caught.
        authUrl = if (authParams.enabled) {
            "https://test-web.kktv.com.tw/authorization?app_id=%s&redirect_uri=linetv-beta://kktv/authentication"
        } else {
            "https://www.kktv.me/authorization?app_id=%s&redirect_uri=linetv://kktv/authentication"
        }
        // shouldOverrideUrlLoading checks each navigation against this value.
        redirectUrl = if (authParams.enabled) {
            "linetv-beta://kktv/authentication"
        } else {
            "linetv://kktv/authentication"
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.includedBar.run {
            this.titleText.visibility = View.VISIBLE
            this.titleText.text = authParams.title
            this.iconBack.visibility = View.VISIBLE
            // Back steps through the WebView history first, while the menu icon always closes.
            this.iconBack.setOnClickListener(this@KkAuthActivity::onBackClick)
            this.iconMenu.visibility = View.VISIBLE
            this.iconMenu.setOnClickListener(this@KkAuthActivity::onCloseClick)
        }

        binding.webView.apply {
            settings.apply {

                domStorageEnabled = true

                setSupportZoom(true)
                displayZoomControls = false
                builtInZoomControls = true

                // Pages may run script and open windows without a user gesture.
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true

                loadWithOverviewMode = true
                useWideViewPort = true
            }

            webChromeClient = WebChromeClient()

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    val url = request?.url.toString()

                    return when {
                        // Only URLs containing redirectUrl are intercepted, and handleAuthResult's
                        // return decides whether the WebView still tries to load them.
                        url.contains(redirectUrl) -> handleAuthResult(url)
                        else -> false
                    }
                }
            }

            // Remote content debugging is only turned on for debuggable builds.
            if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // For example, appId "abc" gives a URL whose app_id parameter is abc.
            val formatUrl = String.format(authUrl, authParams.appId)
            loadUrl(formatUrl)
        }
    }

    private fun onBackClick(view: View) {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Handle auth result.
     *
     * @return TRUE when the url carried an auth code or an error code
     */
    private fun handleAuthResult(url: String): Boolean {
        val parsed = Uri.parse(url)

        val state = parsed.getQueryParameter("state")
        val authCode = parsed.getQueryParameter("auth_code")
        // auth_code is checked first, so if both parameters are present the result is a success
        // and error_code is ignored.
        if (!authCode.isNullOrEmpty()) {
            setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra(KK_AUTH_RESULT_CODE, authCode)
                    // state may be null here, and parseResult then reads it back as null.
                    putExtra(KK_AUTH_RESULT_STATE, state)
                },
            )
            finish()
            return true
        }

        val errorCode = parsed.getQueryParameter("error_code")
        if (!errorCode.isNullOrEmpty()) {
            // parseResult ignores the result code, so the outcome comes from the extras alone.
            setResult(
                Activity.RESULT_CANCELED,
                Intent().apply {
                    putExtra(KK_AUTH_RESULT_ERROR, errorCode)
                    putExtra(KK_AUTH_RESULT_STATE, state)
                },
            )
            finish()
            return true
        }

        // A redirect with neither parameter is not consumed, and the activity stays open.
        return false
    }
}
