/*
 * Shows a web page in a WebView whose toolbar, url handling and closing behavior come from the
 * intent extras written by createIntent. onCreate first passes the start url to handleUrlLoading,
 * and only when that declines does setupWebView configure the view and load the url as rewritten
 * by rewriteUrl. Each later navigation goes through shouldOverrideUrlLoading, which tries
 * handleUrlLoading and then rewriteUrl. doUpdateVisitedHistory also covers url changes that
 * skipped that path, using urlLoadCount, which onPageFinished resets. The campaignHandled and
 * cookiesSynchronized flags are shared by rewriteUrl, syncLineTvWebAccount and onPageFinished,
 * while the page can call back through the "Android" JavaScript interface and a login dialog is
 * scheduled after pages finish.
 */
package com.welsavo.app.brivetec.ui.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.deeplink.DeepLinkActivity
import com.welsavo.app.brivetec.ui.webview.entity.WebOptionalParameters
import com.google.gson.Gson
import app.ui.binding.WebPlayerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URISyntaxException
import app.logging.Logger
import app.brivetec.player.MemberManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payload.EcExternalLink
import payload.TokenPayload
import app.platform.AccountInfo
import app.platform.DeviceInfo
import app.platform.Identity
import app.platform.ResourcePathProvider
import app.profile.api.ProfileApi
import session.SessionManager
import app.support.isNotBlankText
import app.tracking.TrackingParams
import app.tracking.UrlHelper
import adsdk.Debouncer
import app.widget.AppDialogs

class WebActivity : LineBaseActivity() {

    companion object {

        private const val EXTRA_URL = "extra_url"

        private const val EXTRA_TITLE_TEXT = "extra_title_text"

        private const val EXTRA_DETECT_WEB_TITLE_TEXT = "extra_detect_web_title_text"

        private const val EXTRA_BACK_VISIBLE = "extra_back_visible"

        private const val EXTRA_CROSS_VISIBLE = "extra_cross_visible"

        private const val EXTRA_AUTO_FINISH = "extra_auto_finish"

        private const val EXTRA_DEEP_LINK_CLEAR_TOP = "extra_deep_link_clear_top"

        private const val EXTRA_LINE_TV_WEB_AUTO_LOGIN = "extra_line_tv_web_auto_login"

        private const val EXTRA_LOGO_VISIBLE = "extra_logo_visible"

        private const val EXTRA_EC_DEEPLINK = "extra_ec_deeplink"

        private const val EXTRA_OPTIONAL_PARAMETER = "extra_optional_parameter"

        /**
         * Delay, 10 000 ms, that showLoginDialogIfNeeded passes to loginDialogTimer before opening
         * the login dialog.
         */
        private const val AUTO_OPEN_LOGIN_DIALOG_MILLISECONDS: Long = 10 * 1000

        fun createIntent(
            context: Context,
            url: String,
            titleText: String?,
            detectWebTitleText: Boolean,
            backVisible: Boolean,
            crossVisible: Boolean,
            logoVisible: Boolean,
            autoFinish: Boolean,
            deepLinkClearTop: Boolean,
            ecDeepLink: Boolean,
            lineTvWebAutoLogin: Boolean,
            optionalParameters: WebOptionalParameters?
        ): Intent {
            // Each flag becomes a boolean extra. The readers further down supply defaults only
            // when an extra is absent, so an intent from here always overrides them.
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE_TEXT, titleText)
            intent.putExtra(EXTRA_DETECT_WEB_TITLE_TEXT, detectWebTitleText)
            intent.putExtra(EXTRA_BACK_VISIBLE, backVisible)
            intent.putExtra(EXTRA_CROSS_VISIBLE, crossVisible)
            intent.putExtra(EXTRA_AUTO_FINISH, autoFinish)
            intent.putExtra(EXTRA_DEEP_LINK_CLEAR_TOP, deepLinkClearTop)
            intent.putExtra(EXTRA_LINE_TV_WEB_AUTO_LOGIN, lineTvWebAutoLogin)
            intent.putExtra(EXTRA_LOGO_VISIBLE, logoVisible)
            intent.putExtra(EXTRA_EC_DEEPLINK, ecDeepLink)

            // No extra is written for null, and the optionalParameters reader then yields null,
            // which makes every feed campaign check in rewriteUrl false.
            optionalParameters?.let { parameter ->
                intent.putExtra(EXTRA_OPTIONAL_PARAMETER, parameter)
            }
            return intent
        }

        /** The page of [url] with the defaults of [app.navigation.Navigator.showWeb]. */
        fun newIntent(context: Context, url: String): Intent =
            createIntent(context, url, "", true, true, true, false, true, true, false, false, null)
    }

    /**
     * Registered under the name "Android", so page scripts call these methods as
     * window.Android.externalLink and window.Android.getAccessToken.
     */
    internal inner class WebDataObserver {

        @JavascriptInterface
        @SuppressLint("CheckResult")
        fun externalLink(data: String) {
            // WebView calls JavascriptInterface methods on its own background thread, so work that
            // touches the activity switches to the main thread, bound to the activity lifecycle.
            lifecycleScope.launch(Dispatchers.Main) {
                val externalLink = Gson().fromJson(data, EcExternalLink::class.java)

                Logger.info(tag, "EC Livebuy external url: ${externalLink.url}")

                val uri = Uri.parse(externalLink.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Passes autoFinish through, so when it is true the screen closes after the
                // hand-off, whether or not an app handled the url.
                openIntentOrFinish(intent, autoFinish = autoFinish)
            }
        }

        @JavascriptInterface
        @SuppressLint("CheckResult")
        fun getAccessToken(token: String) {
            // Blank tokens are dropped before any thread switch.
            if (!isNotBlankText(token)) return

            lifecycleScope.launch(Dispatchers.Main) {
                // Reads the web view's current url on the main thread and accepts the token only
                // while a main domain page is showing.
                if (!TrackingParams.isMainDomainUrl(binding.webView.url)) return@launch
                try {
                    // The JSON must carry refreshToken and sessionToken. A parse failure is caught
                    // and logged below, and the screen stays open.
                    val payload = Gson().fromJson(token, TokenPayload::class.java)
                    // A successful session refresh closes the screen, and a failed one is only
                    // logged. The returned subscription is not kept, hence the CheckResult
                    // suppression.
                    trackerProvider.refreshSession(payload.refreshToken, payload.sessionToken)
                        .subscribe(
                            { _ ->
                                finish()
                            },
                            { exception ->
                                Logger.error(tag, "login with web occur exception.", exception)
                            }
                        )
                } catch (exception: Exception) {
                    Logger.error(tag, "json body exception.", exception)
                }
            }
        }
    }

    private val webViewModel: WebViewModel by viewModel {
        // The dialogController inherited from the base activity is handed to the view model as a
        // Koin parameter.
        parametersOf(dialogController)
    }

    /**
     * NONE skips locking because the binding is only used on the main thread. It is first inflated
     * by setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        WebPlayerBinding.inflate(layoutInflater)
    }

    private val tag = WebActivity::class.java.simpleName

    /**
     * A missing url becomes an empty string rather than null.
     */
    private val url: String by lazy {
        intent.getStringExtra(EXTRA_URL) ?: ""
    }

    private val titleText: String? by lazy {
        intent.getStringExtra(EXTRA_TITLE_TEXT)
    }

    /**
     * Missing extras default to true for title detection, back, cross, auto finish and clear top,
     * and to false for auto login, logo and the ec deep link flag.
     */
    private val detectWebTitle: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_DETECT_WEB_TITLE_TEXT, true)
    }

    private val backVisible: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_BACK_VISIBLE, true)
    }

    private val crossVisible: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_CROSS_VISIBLE, true)
    }

    private val autoFinish: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_AUTO_FINISH, true)
    }

    private val deepLinkClearTop: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_DEEP_LINK_CLEAR_TOP, true)
    }

    private val lineTvWebAutoLogin: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_LINE_TV_WEB_AUTO_LOGIN, false)
    }

    private val logoVisible: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_LOGO_VISIBLE, false)
    }

    private val ecDeepLink: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_EC_DEEPLINK, false)
    }

    /**
     * From Tiramisu on, the typed overload is used. Older versions read an untyped Parcelable, and
     * the safe cast turns any other type into null.
     */
    private val optionalParameters: WebOptionalParameters? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                EXTRA_OPTIONAL_PARAMETER,
                WebOptionalParameters::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_OPTIONAL_PARAMETER)
        } as? WebOptionalParameters
    }

    /**
     * Supplies refreshSession for tokens received from the page.
     */
    private val trackerProvider: ProfileApi by inject()

    private val accountConfig: AccountInfo by inject()

    /**
     * Its basePath and fallbackPath form the cookie domain in syncLineTvWebAccount.
     */
    private val accountRepository: ResourcePathProvider by inject()

    private val userRepository: MemberManager by inject()

    /**
     * Counts handleUrlLoading calls since the last finished page. Zero tells
     * doUpdateVisitedHistory that a url change bypassed both onCreate and
     * shouldOverrideUrlLoading.
     */
    private var urlLoadCount = 0

    /**
     * Set when rewriteUrl first decorates a main domain url under auto login. Cleared when a page
     * outside the main domain finishes, so the next main domain visit counts as first again.
     */
    private var campaignHandled = false

    /**
     * Stops the auto-login cookies from being written again during one stay on the main domain. It
     * is reset together with campaignHandled.
     */
    private var cookiesSynchronized = false

    private val loginDialogTimer = Debouncer()

    /**
     * Looked up by id in the inflated content, so it only resolves after setContentView.
     */
    private val logoView: AppCompatImageView by lazy {
        findViewById(R.id.app_logo_iv)
    }

    /**
     * Empty string when there is no current session.
     */
    private fun getSessionToken(): String = get<SessionManager>().currentSessionOrNull()?.id.orEmpty()

    /**
     * Used as the installationIdKey value. It is the device info's osVersion, or empty when that
     * is null.
     */
    private fun getDeviceIdForSso(): String = get<DeviceInfo>().osVersion.orEmpty()

    /**
     * Compared with optionalParameters.source to detect the feed campaign, and sent as the
     * sourceKey value.
     */
    private fun campaignKeyForSso(): String = "FEED_CAMPAIGN"

    /**
     * When no app matches, a toast replaces the launch. The finally block runs either way, so with
     * autoFinish the screen closes even if nothing opened.
     */
    private fun openIntentOrFinish(intent: Intent, autoFinish: Boolean) {
        try {
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
            Toast.makeText(this, R.string.web_activity_deeplink_not_found_message, Toast.LENGTH_LONG).show()
        } finally {
            if (autoFinish) {
                // JavaScript is turned off before finishing, so the page runs no more scripts
                // while the activity closes.
                binding.webView.settings.javaScriptEnabled = false
                finish()
            }
        }
    }

    /**
     * Writes the three auto-login cookies only when email, user id and display name are all
     * non-blank, the url is on the main domain, and they were not yet written for this stay.
     */
    private fun syncLineTvWebAccount(url: String) {
        val email = accountConfig.email
        val userId = userRepository.user.getId()
        val displayName = accountConfig.displayName

        val needToSync = isNotBlankText(email) && isNotBlankText(userId) && isNotBlankText(displayName)
        if (TrackingParams.isMainDomainUrl(url) && needToSync && !cookiesSynchronized) {
            val domain = "${accountRepository.basePath}://${accountRepository.fallbackPath}"
            val cookieManager = CookieManager.getInstance()
            // Cookie names come from string resources, and the values are written as they are.
            cookieManager.setCookie(domain, "${getString(R.string.cookie_auto_login_email)}=$email")
            cookieManager.setCookie(domain, "${getString(R.string.cookie_auto_login_id)}=$userId")
            cookieManager.setCookie(domain, "${getString(R.string.cookie_auto_login_username)}=$displayName")
            // Persisting is moved to the IO dispatcher so the main thread does not wait. The flag
            // below is set at once, without waiting for the flush.
            lifecycleScope.launch(Dispatchers.IO) {
                cookieManager.flush()
            }
            cookiesSynchronized = true
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun canResolveDeepLink(uri: Uri): Boolean {
        val className = DeepLinkActivity::class.java.name
        val intent = Intent()
        intent.data = uri
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        val activities: MutableList<ResolveInfo> = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val resolveInfo = activities.find {
            it.activityInfo.name == className
        }
        return resolveInfo != null
    }

    /**
     * The first matching branch wins, so order matters. The else branch returns the input as
     * given, which lets shouldOverrideUrlLoading see no change and let the load proceed.
     */
    private fun rewriteUrl(url: String?): String? {
        val isMainDomainUrl = TrackingParams.isMainDomainUrl(url)
        val isFeedCampaign = optionalParameters?.source == campaignKeyForSso()
        return when {
            // Event urls in the feed campaign get the full parameter set on every load, whatever
            // the domain or auto-login flag, and campaignHandled is left as it is.
            TrackingParams.isEventUrl(url) && isFeedCampaign -> {
                UrlHelper.appendParams(
                    url!!,
                    TrackingParams.appIdKey to { get<Identity>().id },
                    TrackingParams.chocoMemberIdKey to { get<MemberManager>().user.getId() },
                    TrackingParams.installationIdKey to { getDeviceIdForSso() },
                    TrackingParams.isFromAppKey to { "1" },
                    TrackingParams.sessionIdKey to { getSessionToken() },
                    TrackingParams.sourceKey to { campaignKeyForSso() }
                )
            }
            // First main domain load of a feed campaign under auto login: the full set including
            // isFromAppKey "1", and the campaign is marked handled.
            isMainDomainUrl &&
                lineTvWebAutoLogin &&
                !campaignHandled &&
                isFeedCampaign -> {
                    campaignHandled = true
                    UrlHelper.appendParams(
                        url!!,
                        TrackingParams.appIdKey to { get<Identity>().id },
                        TrackingParams.chocoMemberIdKey to { get<MemberManager>().user.getId() },
                        TrackingParams.installationIdKey to { getDeviceIdForSso() },
                        TrackingParams.isFromAppKey to { "1" },
                        TrackingParams.sessionIdKey to { getSessionToken() },
                        TrackingParams.sourceKey to { campaignKeyForSso() }
                    )
                }
            // Later main domain loads of the same campaign omit isFromAppKey. For example, the
            // start url carries isFromApp=1, the next link on the same domain does not, and after
            // a page outside the domain finishes, the next main domain link carries it again.
            isMainDomainUrl &&
                lineTvWebAutoLogin &&
                campaignHandled &&
                isFeedCampaign -> {
                    UrlHelper.appendParams(
                        url!!,
                        TrackingParams.appIdKey to { get<Identity>().id },
                        TrackingParams.chocoMemberIdKey to { get<MemberManager>().user.getId() },
                        TrackingParams.installationIdKey to { getDeviceIdForSso() },
                        TrackingParams.sessionIdKey to { getSessionToken() },
                        TrackingParams.sourceKey to { campaignKeyForSso() }
                    )
                }
            // Auto login without the feed campaign decorates only the first main domain load.
            // Later ones fall through to the two branches below.
            isMainDomainUrl &&
                lineTvWebAutoLogin &&
                !campaignHandled -> {
                    campaignHandled = true
                    UrlHelper.appendParams(
                        url!!,
                        TrackingParams.appIdKey to { get<Identity>().id },
                        TrackingParams.installationIdKey to { getDeviceIdForSso() },
                        TrackingParams.sessionIdKey to { getSessionToken() },
                        TrackingParams.isFromAppKey to { "1" }
                    )
                }
            // With the logo shown, the member id is sent instead of the app id. ecDeepLink only
            // blocks these last two branches.
            isMainDomainUrl && logoVisible && !ecDeepLink -> {
                UrlHelper.appendParams(
                    url!!,
                    TrackingParams.chocoMemberIdKey to { get<MemberManager>().user.getId() },
                    TrackingParams.installationIdKey to { getDeviceIdForSso() },
                    TrackingParams.sessionIdKey to { getSessionToken() }
                )
            }
            isMainDomainUrl && !ecDeepLink -> {
                UrlHelper.appendParams(
                    url!!,
                    TrackingParams.appIdKey to { get<Identity>().id },
                    TrackingParams.installationIdKey to { getDeviceIdForSso() },
                    TrackingParams.sessionIdKey to { getSessionToken() }
                )
            }
            else -> url
        }
    }

    /**
     * startUrl defaults to the url extra. handleUrlLoading passes a different one when the screen
     * was started with an intent link to this app's own host.
     */
    private fun setupWebView(startUrl: String = url) {
        logoView.visibility = if (logoVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.toolbar.titleText.text = titleText
        // The title stays visible when no text was given but detection is on, because
        // onPageFinished fills it from the page.
        binding.toolbar.titleText.visibility = if (isNotBlankText(titleText) || detectWebTitle) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.toolbar.iconBack.visibility = if (backVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.toolbar.iconBack.setOnClickListener {
            onBackClick()
        }

        binding.toolbar.iconClose.visibility = if (crossVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.toolbar.iconClose.setOnClickListener {
            onCloseClick()
        }

        // Enables JavaScript, DOM storage, pinch zoom without on-screen controls, and
        // wide-viewport layout fitted to the screen.
        binding.webView.apply {
            with(settings) {
                domStorageEnabled = true
                setSupportZoom(true)
                displayZoomControls = false
                builtInZoomControls = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            addJavascriptInterface(WebDataObserver(), "Android")
            webChromeClient = WebChromeClient()
            // Remote debugging of web contents is enabled only in debuggable builds.
            if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            webViewClient = object : WebViewClient() {
                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    if (!isFinishing) {
                        // Handle urls that reached no shouldOverrideUrlLoading call since the last finished page.
                        if (urlLoadCount == 0 && handleUrlLoading(view, url)) {
                            Logger.info(this@WebActivity.tag, "Processing url when url history updated. url: $url")
                        }
                        // Inject cookies to support LINE TV web view auto login.
                        if (lineTvWebAutoLogin && url != null) {
                            // Runs after each history update, but the cookiesSynchronized flag
                            // inside limits it to one write per stay on the main domain.
                            syncLineTvWebAccount(url)
                        }
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The page title replaces the toolbar text only when no title extra was
                    // supplied.
                    if (detectWebTitle && titleText.isNullOrEmpty()) {
                        binding.toolbar.titleText.text = view?.title
                    }
                    resetUrlLoadCounter()
                    // Leaving the main domain resets both flags, so returning re-sends isFromApp
                    // and rewrites the cookies.
                    if (!TrackingParams.isMainDomainUrl(url)) {
                        campaignHandled = false
                        cookiesSynchronized = false
                    }
                    showLoginDialogIfNeeded()
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // While finishing, no dialog is shown and the handler is left untouched.
                    if (isFinishing) {
                        return
                    }
                    // super is not called. The dialog's back button cancels the load through the
                    // handler.
                    AppDialogs
                        .showCommonDialogWithDefaults(
                            context = this@WebActivity,
                            message = getString(R.string.s_h_page_error),
                            negativeButtonText = getString(R.string.s_h_back),
                            onNegativeAction = { _ ->
                                handler.cancel()
                                false
                            }
                        )
                        .show()
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Logger.debug(this@WebActivity.tag, "Should override url loading url: $url")
                    // Urls that the app interprets itself never reach the web view.
                    if (handleUrlLoading(view, url)) {
                        return true
                    }
                    val decoratedUrl = rewriteUrl(url)
                    // Kotlin != compares string contents. A changed url cancels this load and
                    // loads the decorated one instead.
                    if (url != decoratedUrl) {
                        view?.loadUrl(decoratedUrl!!)
                        Logger.debug(this@WebActivity.tag, "Load decoratedUrl: $decoratedUrl")
                        return true
                    } else {
                        Logger.debug(this@WebActivity.tag, "Load original url: $url")
                        return false
                    }
                }
            }
            // Downloads are handed to an external app as VIEW intents, and may close the screen if
            // autoFinish is set.
            setDownloadListener { url, _, _, _, _ ->
                openIntentOrFinish(Intent(Intent.ACTION_VIEW, Uri.parse(url)), autoFinish = autoFinish)
            }
            Logger.debug(this@WebActivity.tag, "Orig open url: $startUrl")
            // The start url is rewritten once here, and cookies are set before loadUrl so the
            // first request already has them.
            val exactUrl = rewriteUrl(startUrl)
            Logger.debug(this@WebActivity.tag, "Exact open url: $exactUrl")
            if (lineTvWebAutoLogin) {
                // Inject cookies to support LINE TV web view auto login.
                syncLineTvWebAccount(exactUrl!!)
            }
            loadUrl(exactUrl!!)
        }
    }

    /**
     * Toolbar back walks the web history and closes the screen only at the first page.
     */
    private fun onBackClick() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    private fun onCloseClick() {
        finish()
    }

    /**
     * Handle urls that the app interprets itself instead of letting the web view load them:
     * non-http intent urls, app deep links, the "closewebview" fragment, a successful result status
     * and urls marked as external.
     *
     * @param webView The web view that loads the url, if any.
     * @param url An url to be interpreted.
     * @return True if the url has been handled and the web view should not load it, otherwise false.
     */
    private fun handleUrlLoading(webView: WebView?, url: String?): Boolean {
        urlLoadCount++
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        val fragment = uri.fragment
        val query = uri.query
        Logger.debug(tag, "Scheme: $scheme, host: $host, path: $path, fragment: $fragment, query: $query")
        // For http and https, the checks run in order: own deep link, closewebview fragment,
        // success status, external flag. If none matches, the web view loads the url.
        return if (scheme == "http" || scheme == "https") {
            if (canResolveDeepLink(uri)) {
                // The deep link is opened with the clear-top flag. Without clear top, this screen
                // closes itself.
                dialogController.openUri(uri, deepLinkClearTop)
                if (!deepLinkClearTop) {
                    finish()
                }
                return true
            }
            if (fragment == "closewebview") {
                finish()
                return true
            }
            // A plain substring test, so a query like "a=1&result_status=success" matches. The
            // member is marked refreshing and the screen stays open.
            if (query != null && query.contains("result_status=success")) {
                get<MemberManager>().markRefreshing()
                return true
            }
            // getBooleanQueryParameter treats "false" and "0" as false and any other present value
            // as true, so "?external=1" opens externally.
            if (uri.getBooleanQueryParameter("external", false)) {
                // Open the url outside of this web view.
                openIntentOrFinish(Intent(Intent.ACTION_VIEW, uri), autoFinish)
                return true
            }
            false
        } else {
            // Other schemes are read as intent: URIs. A syntax error returns false, leaving the
            // url to the web view.
            val intent = try {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (exception: URISyntaxException) {
                Logger.error(tag, "parse intent uri exception.", exception)
                return false
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing component and selector means the intent resolves only through its action,
            // data and categories.
            intent.component = null
            intent.selector = null
            Logger.debug(tag, "Parsed intent: $intent")
            val intentUri = Uri.parse(intent.data.toString())
            val intentScheme = intentUri.scheme
            val intentHost = intentUri.host
            val intentPath = intentUri.path
            val intentFragment = intentUri.fragment
            val intentQuery = intentUri.query
            Logger.debug(
                tag,
                "Parsed intent scheme: $intentScheme, host: $intentHost, path: $intentPath, fragment: $intentFragment, parsedQuery: $intentQuery"
            )
            // The app's own scheme and host come from string resources.
            if (intentScheme == getString(R.string.web_intent_scheme) && intentHost == getString(R.string.web_intent_host)) {
                // Open the app's own link natively when a deep link handles it, otherwise in the web view.
                if (canResolveDeepLink(intentUri)) {
                    dialogController.openUri(intentUri, false)
                } else if (webView != null) {
                    webView.loadUrl(intentUri.toString())
                } else {
                    // The screen was started with this link: the web view is set up to open it.
                    setupWebView(intentUri.toString())
                }
                // All three own-link cases count as handled.
                true
            } else {
                // Another app is launched only if one matches. Otherwise the web view gets the
                // url.
                val resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfo.size > 0) {
                    openIntentOrFinish(intent, autoFinish)
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun resetUrlLoadCounter() {
        urlLoadCount = 0
    }

    /**
     * System back walks the web history. At the first page the callback disables itself and
     * re-dispatches, so the default back handling runs.
     */
    private fun setupBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
    }

    /**
     * The impression is traced after show is called. Both buttons report their label text to the
     * view model.
     */
    private fun showLoginDialog() {
        val negativeText = getString(R.string.s_h_cancel_text)
        val positiveText = getString(R.string.s_h_login_text)
        AppDialogs
            .showCommonDialogWithDefaults(
                context = this,
                iconResId = R.drawable.img_login,
                title = getString(R.string.s_h_auto_login_title_text),
                message = getString(R.string.s_h_auto_login_subtitle_text),
                positiveButtonText = positiveText,
                negativeButtonText = negativeText,
                onPositiveAction = { _ ->
                    webViewModel.loginClick()
                    webViewModel.traceLoginDialogLoginClick(positiveText)
                    false
                },
                onNegativeAction = { _ ->
                    webViewModel.traceLoginDialogCancelLoginClick(negativeText)
                    false
                }
            )
            .show()
        webViewModel.traceLoginDialogImpression()
    }

    private fun showLoginDialogIfNeeded() {
        // Only schedules while the user is logged out and the view model reports the dialog as not
        // yet shown. The view model is told once it opens.
        if (!webViewModel.isLoginDialogShown() && userRepository.isLoggedOut) {
            loginDialogTimer.schedule(AUTO_OPEN_LOGIN_DIALOG_MILLISECONDS) {
                showLoginDialog()
                webViewModel.onLoginDialogShow()
            }
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Below Android O the override configuration is dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBackPressed()
        Logger.debug(tag, "Original url: $url")
        // When the start url is handled, for example as an external deep link, the web view is not
        // set up and stays empty. The only exception is the own-host link, which calls
        // setupWebView itself.
        if (!handleUrlLoading(null, url)) {
            setupWebView()
        }
    }

    override fun onDestroy() {
        // CookieManager is process-wide, so this clears all WebView cookies, including the
        // auto-login ones. Any pending login dialog is cancelled too.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        loginDialogTimer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the web view with the activity.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the web view with the activity.
        binding.webView.onResume()
    }
}
