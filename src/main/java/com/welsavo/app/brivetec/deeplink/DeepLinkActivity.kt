/*
 * Entry activity for deep links. On its first start it passes the intent URI to three matchers in
 * turn. The matcher that accepts the URI calls deepLinkHandler with a Status and a bundle. That
 * handler either opens the home screen or hands the merged intent to DeepLinkProcessor. Link
 * results and errors come back through the companion helpers, which can finish the activity or
 * show a toast. The clear-top extra, read lazily from the intent, decides the case that is neither
 * Ready nor Failed.
 */
package com.welsavo.app.brivetec.deeplink

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import app.deeplink.DefaultDeepLinkMatcher
import app.deeplink.HostDeepLinkMatcher
import app.deeplink.LineTvDeepLinkMatcher
import app.drama.action.DramaLinkState
import app.error.ErrorHandlerChain
import app.error.ErrorInfoMapper
import app.error.action.ErrorListener
import app.error.action.ErrorToastListener
import app.error.action.MemberErrorActionHandler
import app.logging.Logger
import app.navigation.Destination
import app.navigation.RouterImpl
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import app.brivetec.player.PipController
import state.Status
import app.drama.label.ToastHelper

class DeepLinkActivity : AppCompatActivity() {
    companion object {
        /**
         * Defaults to true when the extra is absent, so intents not built by createIntent open the
         * home screen in the fallback branch.
         */
        private fun readClearTopExtra(activity: DeepLinkActivity): Boolean =
            activity.intent.getBooleanExtra("extra_clear_top", true)

        private fun createPrimaryHandler(activity: DeepLinkActivity) =
            ErrorToastListener(context = activity.get())

        private fun createFallbackHandler() = MemberErrorActionHandler(App.LOG_TAG)

        private fun handleDeepLinkBasis(
            activity: DeepLinkActivity,
            basis: Status,
            deepLinkBundle: Bundle?,
        ) {
            // Ready depends on how many activities the task holds, Failed always goes home, and
            // any other status follows clearTop.
            when (basis) {
                is Status.Ready ->
                    if (activity.hasMultipleActivities()) {
                        // 下方還有其他 Activity 時，直接處理 deeplink
                        activity.openDeepLinkIntent(deepLinkBundle)
                    } else {
                        // 沒有，就回主頁
                        activity.navigateToMain(deepLinkBundle)
                    }

                is Status.Failed ->
                    // 失敗時不使用 deeplink，回主頁
                    activity.navigateToMain(deepLinkBundle)

                // clearTop 時開啟主頁，否則直接處理 deeplink
                else ->
                    if (activity.clearTop) {
                        activity.navigateToMain(deepLinkBundle)
                    } else {
                        activity.openDeepLinkIntent(deepLinkBundle)
                    }
            }
        }

        /** A link to a tab: the lobby comes to the front on that tab. */
        private fun changeTab(activity: DeepLinkActivity, destination: Destination) =
            RouterImpl(activity).showHome(homeTab = destination)

        /**
         * Only Delisted and NothingOpened finish the activity; Checking and Opened leave it
         * running.
         */
        private fun handleOpenResult(
            activity: DeepLinkActivity,
            result: DramaLinkState,
        ) {
            when (result) {
                // 劇已下架，顯示訊息，關閉
                DramaLinkState.Delisted -> {
                    ToastHelper.showToast(activity)
                    activity.finish()
                }

                // 無任何打開項目，關閉
                DramaLinkState.NothingOpened -> {
                    activity.finish()
                }

                // 不做任何事
                DramaLinkState.Checking,
                DramaLinkState.Opened,
                -> {}
            }
        }

        /**
         * Puts the URI in the intent data and stores clearTop under the same key that
         * readClearTopExtra reads.
         */
        fun createIntent(
            context: Context,
            uri: Uri,
            clearTop: Boolean,
        ): Intent =
            Intent(context, DeepLinkActivity::class.java).apply {
                data = uri // 確保傳遞到 deepLink 的 URI
                putExtra("extra_clear_top", clearTop)
            }

        private fun handleOpenError(
            activity: DeepLinkActivity,
            t: Throwable,
        ) {
            // 錯誤處理
            val handlers =
                arrayOf(
                    activity.primaryHandler,
                    activity.fallbackHandler,
                )
            // The throwable is mapped to ErrorInfo first, then given to the chain with the toast
            // listener ahead of the member handler.
            ErrorHandlerChain(*handlers).handle(activity.errorMapper.toErrorInfo(t))
        }
    }

    private val TAG: String = DeepLinkActivity::class.java.simpleName

    /**
     * Resolved from Koin on first use, so only error paths pay for the lookup.
     */
    private val errorMapper: ErrorInfoMapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private val primaryHandler: ErrorListener by lazy { createPrimaryHandler(this) }

    private val fallbackHandler: ErrorListener by lazy { createFallbackHandler() }

    private val clearTop by lazy { readClearTopExtra(this) }

    private val router: PipController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * The one callback shared by all three matchers; it binds this instance into the companion's
     * handleDeepLinkBasis.
     */
    private val deepLinkHandler: (basis: Status, deepLinkBundle: Bundle?) -> Unit = { basis, deepLinkBundle ->
        handleDeepLinkBasis(this, basis, deepLinkBundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_deeplink)

        // Nothing checks savedInstanceState, so both router calls run on every creation, including
        // recreation.
        router.returnToApp()

        router.exit()
    }

    /**
     * A plain field that is not saved in the instance state, so a recreated activity matches the
     * URI again.
     */
    private var linkMatched = false

    override fun onStart() {
        super.onStart()
        // Matching runs on the first start only, so coming back to this activity does not match the URI again.
        if (linkMatched) return
        linkMatched = true
        val uri = intent.data
        Logger.d(TAG, " DeepLink uri: $uri")
        val hostMatcher = HostDeepLinkMatcher(getString(R.string.deeplink_scheme), getString(R.string.deeplink_host), deepLinkHandler)
        val schemeMatcher = LineTvDeepLinkMatcher(getString(R.string.deeplink_alt_scheme), deepLinkHandler)
        // all() stops at the first matcher returning true, while false or null moves on, so the
        // default matcher runs only when the host and scheme matchers decline.
        val defaultLinkMatcher = DefaultDeepLinkMatcher(deepLinkHandler)
        // 依序嘗試所有 UriMatcher，直到其中一個成功為止
        listOf(hostMatcher, schemeMatcher, defaultLinkMatcher).all { matcher ->
            matcher.match(uri) != true
        }
    }

    /**
     * Looks only at the top running task; a missing task or count counts as 1, giving false. For
     * example, 2 activities gives true.
     */
    private fun hasMultipleActivities() =
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningTasks(1)!!
            .firstOrNull()
            ?.numActivities
            .let { (it ?: 1) >= 2 }

    /**
     * Merges the bundle into this activity's own intent, changing it in place, and then passes it
     * on with dependencies resolved from Koin, including the tracker named "tracker".
     */
    private fun openDeepLinkIntent(deeplinkBundle: Bundle?) =
        DeepLinkProcessor.processDeepLink(
            activity = this,
            intent = intent.apply { deeplinkBundle?.let { putExtras(it) } },
            dramaRepo = get(),
            preference = get(),
            appInfoProvider = get(),
            memberManager = get(),
            router = RouterImpl(this),
            tracker = get(named("tracker")),
            changeTab = { changeTab(this, it) },
            onDramaLinkStateChanged = { handleOpenResult(this, it) },
            errorBlock = { handleOpenError(this, it) },
        )

    // 用 argument 幫我們打開主頁
    private fun navigateToMain(deepLinkBundle: Bundle?) {
        // Opens home with a fixed string argument and the deep-link bundle passed unchanged.
        RouterImpl(this).showHome("value_from_deep_link", deepLinkBundle)
    }
}
