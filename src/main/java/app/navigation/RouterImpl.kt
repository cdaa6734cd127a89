/*
 * Implements the app's Navigator by turning each navigation request into an Intent and starting it
 * from the one Activity given at construction. Most calls map straight to a screen's own intent
 * factory. Screens that report back are started with startActivityForResult and the caller's
 * request code, so their result returns to that same activity. Launches that leave the app take
 * one of two guarded paths. The store and mail launches go through startIfAllowed, which checks
 * for a handling activity first and otherwise runs a fallback, and the sticker link catches
 * ActivityNotFoundException and shows a toast. Web links, in-app or in the browser, first pass
 * through a private helper that can have an injected UrlResolver rewrite help-center links, and
 * the short overloads at the end only forward to the main methods.
 */
package app.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.deeplink.DeepLinkActivity
import com.welsavo.app.brivetec.entity.account.Policy
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.player.TheaterBTSActivity
import com.welsavo.app.brivetec.player.TheaterOfficialActivity
import com.welsavo.app.brivetec.ui.account.AccountSettingActivity
import com.welsavo.app.brivetec.ui.childLock.ChildLockActivity
import com.welsavo.app.brivetec.ui.coupon.CouponActivity
import com.welsavo.app.brivetec.ui.downloads.DownloadsActivity
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.ec.EcEmptyActivity
import com.welsavo.app.brivetec.ui.editprofile.EditProfileActivity
import com.welsavo.app.brivetec.ui.emaillogin.EmailLoginActivity
import com.welsavo.app.brivetec.ui.favorite.FavoriteActivity
import com.welsavo.app.brivetec.ui.feedback.FeedbackActivity
import com.welsavo.app.brivetec.ui.filter.FilterActivity
import com.welsavo.app.brivetec.ui.forget.ForgetPasswordActivity
import com.welsavo.app.brivetec.ui.information.mission.MissionActivity
import com.welsavo.app.brivetec.ui.landing.LandingHomeActivity
import com.welsavo.app.brivetec.ui.landing.LandingPortalActivity
import com.welsavo.app.brivetec.ui.landing.SignUpState
import com.welsavo.app.brivetec.ui.landing.SignUpStateActivity
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.ui.middleware.MiddlewareActivity
import com.welsavo.app.brivetec.ui.ownership.OwnershipActivity
import com.welsavo.app.brivetec.ui.player.fast.TheaterFastActivity
import com.welsavo.app.brivetec.ui.policy.PolicyActivity
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.app.brivetec.ui.purchase.PackageGroupsActivity
import com.welsavo.app.brivetec.ui.purchase.PackageOffersActivity
import com.welsavo.app.brivetec.ui.purchase.PurchaseActivity
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import com.welsavo.app.brivetec.ui.purchase.entity.PurchaseOptionalData
import com.welsavo.app.brivetec.ui.recommendation.RecommendationActivity
import com.welsavo.app.brivetec.ui.redeem.RedeemCodeActivity
import com.welsavo.app.brivetec.ui.scanner.ScannerActivity
import com.welsavo.app.brivetec.ui.schedule.ScheduleActivity
import com.welsavo.app.brivetec.ui.search.SearchActivity
import com.welsavo.app.brivetec.ui.share.join.ShareJoinActivity
import com.welsavo.app.brivetec.ui.share.plan.SharePlanActivity
import com.welsavo.app.brivetec.ui.tvlogin.TvLoginActivity
import com.welsavo.app.brivetec.ui.watchrecord.WatchRecordActivity
import com.welsavo.app.brivetec.ui.webview.WebActivity
import com.welsavo.app.brivetec.ui.webview.entity.WebOptionalParameters
import landing.LandingMode
import app.logging.Logger
import org.koin.android.ext.android.inject
import app.platform.UrlResolver
import util.IntentResolver

/**
 * Each launch below uses the held activity both as the Context for building the intent and as the
 * caller of startActivity, so results of the ForResult launches arrive in that activity's
 * onActivityResult.
 */
class RouterImpl(private val activity: Activity) : Navigator {

    override fun dismissAll() {
        activity.startActivity(AccountSettingActivity.createIntent(activity))
    }

    override fun openUri(uri: Uri, clearTop: Boolean) {
        activity.startActivity(DeepLinkActivity.createIntent(activity, uri, clearTop))
    }

    override fun showHome(
        from: String?,
        extras: Bundle?,
        homeTab: Destination?
    ) {
        activity.startActivity(
            LobbyActivity.newIntent(
                activity, from,
                extras,
                homeTab
            )
        )
    }

    override fun showWeb(
        url: String,
        titleText: String,
        detectWebTitleText: Boolean,
        backVisible: Boolean,
        crossVisible: Boolean,
        logoVisible: Boolean,
        autoFinish: Boolean,
        deepLinkClearTop: Boolean,
        ecDeepLink: Boolean,
        lineTvWebAutoLogin: Boolean,
        optionalParameters: WebOptionalParameters?
    ) {
        // The URL is rewritten before the intent is built, so WebActivity receives the resolved
        // help link. For any other URL, finalUrl is the same string as url.
        val finalUrl = withZendeskMetadataIfNeeded(url)
        activity.startActivity(
            WebActivity.createIntent(
                activity, finalUrl, titleText, detectWebTitleText, backVisible,
                crossVisible, logoVisible, autoFinish, deepLinkClearTop,
                ecDeepLink, lineTvWebAutoLogin, optionalParameters
            )
        )
    }

    override fun refresh() {
        // Nothing on the current screen is reloaded; the refresh_url resource is handed with
        // ACTION_VIEW to whichever app handles it.
        val uri = Uri.parse(activity.getString(R.string.refresh_url))
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun finishCurrent() {
        activity.startActivity(ForgetPasswordActivity.createIntent(activity))
    }

    override fun showSplash() {
        activity.startActivity(OwnershipActivity.createIntent(activity))
    }

    override fun showFilter(
        channelId: Int,
        selectedOptions: List<Option>,
        sourceName: String?,
        channelName: String?,
        selectedOptionKeys: List<String>
    ) {
        activity.startActivity(
            FilterActivity.createIntent(
                activity,
                channelId,
                selectedOptions,
                sourceName,
                channelName,
                selectedOptionKeys
            )
        )
    }

    override fun showTvLogin(userCode: String) {
        activity.startActivity(TvLoginActivity.createIntent(activity, userCode))
    }

    override fun showLanding(landingMode: LandingMode, requestCode: Int, tvUserCode: String?) {
        // The request code goes only to startActivityForResult, not into the intent, so the caller
        // tells the landing result apart by the code it chose.
        activity.startActivityForResult(
            LandingHomeActivity.createIntent(activity, landingMode, tvUserCode),
            requestCode
        )
    }

    override fun showLogout() {
        activity.startActivity(WatchRecordActivity.createIntent(activity))
    }

    override fun showLogin() {
        // Forwards with every parameter at its interface default. showLandingPortal then turns the
        // null request code into 0.
        showLandingPortal()
    }

    override fun showLoginSuccess() {
        activity.startActivity(ScannerActivity.createIntent(activity))
    }

    override fun showHelp() {
        activity.startActivity(ChildLockActivity.createIntent(activity))
    }

    override fun showFeedback(dramaName: String?, faqCategoryId: Int?) {
        activity.startActivity(FeedbackActivity.createIntent(activity, dramaName, faqCategoryId))
    }

    override fun showSearch(searchKeyword: String?, sourceName: String?) {
        activity.startActivity(SearchActivity.createIntent(activity, searchKeyword, sourceName))
    }

    override fun showRequestResult(requestCode: Int) {
        // Started for result under the caller's request code, so the outcome comes back through
        // the held activity's onActivityResult.
        activity.startActivityForResult(EmailLoginActivity.createIntent(activity), requestCode)
    }

    override fun showRedeemCode() {
        activity.startActivity(RedeemCodeActivity.createIntent(activity))
    }

    override fun showProfile() {
        activity.startActivity(EditProfileActivity.createIntent(activity))
    }

    override fun showPurchase(
        enterName: String,
        enterNameV2: String?,
        enableQuestionnaire: Boolean,
        purchaseOptionalData: PurchaseOptionalData?
    ) {
        activity.startActivity(
            PurchaseActivity.createIntent(
                activity,
                enterName,
                enterNameV2,
                enableQuestionnaire,
                purchaseOptionalData
            )
        )
    }

    override fun showPolicy(policyMode: PolicyMode, policies: List<Policy>, requestCode: Int) {
        activity.startActivityForResult(PolicyActivity.newIntent(activity, policyMode, policies), requestCode)
    }

    override fun showLineSticker(lineStickerUrl: String) {
        try {
            // Only ActivityNotFoundException is caught. When no installed app handles the parsed
            // link, a short toast replaces the launch, and any other exception from parsing or
            // starting propagates to the caller.
            val uri = Uri.parse(lineStickerUrl)
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (ignore: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.non_handle_deep_link, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showDownloads() {
        val intent = Intent(Intent.ACTION_VIEW)
        // The first attempt uses the google_play_id format filled with this app's own package
        // name.
        intent.data = Uri.parse(activity.getString(R.string.google_play_id, activity.packageName))
        // The lambda runs only when startIfAllowed finds no handler. It reuses and mutates the
        // same intent object instead of building a new one.
        startIfAllowed(
            intent,
            {
                // No app handled the first store link; retry with the fallback link
                intent.data = Uri.parse(
                    activity.getString(R.string.google_play_limit_id, activity.packageName)
                )
                // Example: with no app for either link, the first check fails, data is swapped to
                // the google_play_limit_id link, the second check fails too and the store toast is
                // shown. Nothing is started in that case.
                startIfAllowed(intent, { showStoreUnavailableToast() })
            }
        )
    }

    override fun showHistory() {
        val url = activity.getString(R.string.watch_history_url)
        // Goes through showWeb, so the history URL also passes the help-link rewrite and opens
        // in-app with the remaining interface defaults.
        showWeb(url)
    }

    override fun showBtsInfo(dramaId: String, btsInfoList: List<BtsInfo>, position: Int) {
        activity.startActivity(
            TheaterBTSActivity.newIntent(
                activity,
                dramaId,
                btsInfoList,
                position
            )
        )
    }

    override fun showPlayerFast(
        fastId: Int,
        sourceScreenName: String?,
        sourceScreenId: String?
    ) {
        activity.startActivity(
            TheaterFastActivity.newIntent(
                activity,
                fastId,
                sourceScreenName,
                sourceScreenId
            )
        )
    }

    override fun sendMail(mailto: Array<String>, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:") // only email apps should handle this
        // EXTRA_EMAIL takes an array of recipients, so mailto is passed whole rather than joined
        // into one string.
        intent.putExtra(Intent.EXTRA_EMAIL, mailto)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // When no activity matches this SENDTO intent, only the email toast appears and no app is
        // opened.
        startIfAllowed(intent, { showEmailUnavailableToast() })
    }

    override fun showSignUp(signUpState: SignUpState, requestCode: Int) {
        activity.startActivityForResult(
            SignUpStateActivity.createIntent(
                activity,
                signUpState
            ),
            requestCode
        )
    }

    override fun shareContent(shareUrl: String, shareTitle: String) {
        // Only the URL is shared as the text body; shareTitle is not put into the intent.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareUrl)
        }
        // shareTitle becomes the chooser's title. Wrapping in a chooser makes the system show the
        // app picker each time instead of a remembered default.
        val shareIntent: Intent = Intent.createChooser(sendIntent, shareTitle)
        activity.startActivity(shareIntent)
    }

    override fun showScheduleMore(schedule: String?) {
        activity.startActivity(
            ScheduleActivity.createIntent(
                activity,
                schedule
            )
        )
    }

    override fun showInvite(inviteCode: String) {
        activity.startActivity(ShareJoinActivity.createIntent(activity, inviteCode))
    }

    override fun showDrama(dramaId: String, dramaName: String) {
        // Forwards with dramaOptionalData at its interface default.
        showDramaInfo(dramaId, dramaName)
    }

    override fun showRanking() {
        activity.startActivity(FavoriteActivity.intent(activity))
    }

    override fun showCoupon() {
        activity.startActivity(MiddlewareActivity.createIntent(activity))
    }

    override fun showSettings() {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package:" scheme plus this app's package name points the system page at this
            // app's own details.
            data = Uri.parse("package:" + activity.packageName)
        })
    }

    override fun openWebUrl(url: String) {
        // Applies the same help-link rewrite as showWeb, so a help link resolves to the same URL
        // whether it opens in the browser or in-app.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(withZendeskMetadataIfNeeded(url)))
        activity.startActivity(browserIntent)
    }

    override fun openWeb(url: String, openInApp: Boolean, optionalParameters: WebOptionalParameters?) {
        // Only optionalParameters is carried into the in-app path. The other showWeb arguments
        // take the Navigator defaults, since a Kotlin override cannot declare defaults of its own.
        if (openInApp) {
            showWeb(url, optionalParameters = optionalParameters)
        } else {
            openWebUrl(url)
        }
    }

    override fun openLink(url: String, shareable: Boolean, external: Boolean, dChromeWebUI: Boolean) {
        // Only external picks the path: true opens the browser through openWebUrl, and false opens
        // the in-app WebActivity through showWeb. Both paths apply the help-link rewrite.
        if (external) {
            openWebUrl(url)
        } else {
            showWeb(url)
        }
    }

    override fun showNotifications() {
        activity.startActivity(MissionActivity.createIntent(activity))
    }

    override fun startIfAllowed(intent: Intent, notActivityCanProcess: () -> Unit) {
        val packageManager = activity.packageManager
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the same
        // set that startActivity resolves an implicit intent against.
        val activities = IntentResolver.queryActivities(intent, packageManager, PackageManager.MATCH_DEFAULT_ONLY)
        // The intent is started only if at least one activity matched. Otherwise the caller's
        // fallback runs instead, so the fallback decides between a retry and a message.
        if (activities.size > 0) {
            activity.startActivity(intent)
        } else {
            notActivityCanProcess.invoke()
        }
    }

    override fun showHelpCenter() {
        activity.startActivity(DownloadsActivity.newIntent(activity))
    }

    override fun showHelpArticle(url: String) {
        openWebUrl(url)
    }

    override fun showLandingPortal(tvUserCode: String?, requestCode: Int?, sourceName: String?) {
        // A null requestCode becomes 0, so the portal is always started for result. Example:
        // showLandingPortal(fromPage = "x") passes only sourceName, leaving tvUserCode null and
        // starting with code 0.
        activity.startActivityForResult(
            LandingPortalActivity.createIntent(
                activity,
                tvUserCode,
                sourceName
            ),
            requestCode ?: 0
        )
    }

    override fun showTop() {
        activity.startActivity(EcEmptyActivity.createIntent(activity))
    }

    override fun showAccount() {
        // Finishes the current activity and starts nothing. The screen beneath it on the back
        // stack, if any, comes forward.
        activity.finish()
    }

    override fun showAccountIntegration() {
        activity.startActivity(AccountSettingActivity.createIntent(activity))
    }

    override fun showMyPage() {
        showProfile()
    }

    override fun showMain() {
        val drHolyEnablingUrl = activity.getString(R.string.holy_drama_enabling_hbo_max_page)
        // The page URL comes from a string resource and is opened with ACTION_VIEW by whichever
        // app handles it.
        val uri = Uri.parse(drHolyEnablingUrl)
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun showVoucherPackage(packageType: PackageType.Voucher) {
        // Voucher and third-party packages share the PackageOffersActivity factory; only the
        // PackageType subtype passed in differs.
        activity.startActivity(PackageOffersActivity.newIntent(activity, packageType))
    }

    override fun showThirdPartyPackage(packageType: PackageType.ThirdParty) {
        activity.startActivity(PackageOffersActivity.newIntent(activity, packageType))
    }

    override fun show3rdPartySubscriptions(enterName: String, packageId: Int?) {
        // packageId may be null and is passed through unchanged.
        activity.startActivity(
            PackageGroupsActivity.newIntent(
                activity,
                enterName,
                packageId
            )
        )
    }

    override fun showMyList() {
        activity.startActivity(CouponActivity.createIntent(activity))
    }

    override fun showFavorites() {
        activity.startActivity(SharePlanActivity.createIntent(activity))
    }

    override fun showPlayerOfficial(
        dramaId: String,
        episodeId: Int,
        requestCode: Int,
        sourceScreenName: String?,
        sourceScreenId: String?,
        needCheckChildLock: Boolean?,
        playbackCompletionAction: PlaybackCompletionAction
    ) {
        // requestCode is given only to startActivityForResult, while playbackCompletionAction and
        // the child-lock flag travel inside the intent.
        activity.startActivityForResult(
            TheaterOfficialActivity.newIntent(
                activity,
                dramaId,
                episodeId,
                sourceScreenName,
                sourceScreenId,
                needCheckChildLock,
                playbackCompletionAction
            ),
            requestCode
        )
    }

    override fun showDramaInfo(dramaId: String, dramaName: String, dramaOptionalData: DramaOptionalData?) {
        activity.startActivity(
            DramaInfoActivity.newIntent(
                activity,
                dramaId,
                dramaName,
                dramaOptionalData
            )
        )
    }

    override fun showRecommendation(dramaId: String, dramaName: String, recommendation: Recommendation) {
        activity.startActivity(
            RecommendationActivity.createIntent(
                activity,
                dramaId,
                dramaName,
                recommendation
            )
        )
    }

    /**
     * This toast and the store toast below are the fallbacks handed to startIfAllowed by sendMail
     * and showDownloads.
     */
    private fun showEmailUnavailableToast() {
        Toast.makeText(activity, R.string.lack_email_app_tip, Toast.LENGTH_SHORT).show()
    }

    private fun showStoreUnavailableToast() {
        Toast.makeText(activity, R.string.lack_google_play_tip, Toast.LENGTH_SHORT).show()
    }

    // Help-center links without a "data" query get resolved through UrlResolver
    private fun withZendeskMetadataIfNeeded(url: String): String {
        // Any exception from parsing, from looking up the resolver or from the resolver itself is
        // logged, and the unchanged url is returned. Callers never see a failure from here.
        return try {
            val uri = Uri.parse(url)
            // Example: for a help-host link, a path without a query goes to the resolver, while
            // the same path with ?data=x comes back unchanged. Any other host returns before the
            // resolver is looked up.
            if (uri.host in helpHosts && uri.getQueryParameter("data") == null) {
                // by activity.inject() is a lazy Koin delegate, so the lookup happens on the next
                // line's first access and only on this branch. A null from resolveUrl falls back
                // to the original url.
                val urlResolver: UrlResolver by activity.inject()
                urlResolver.resolveUrl(url) ?: url
            } else {
                url
            }
        } catch (e: Exception) {
            Logger.e(TAG, "withZendeskMetadataIfNeeded error: ${e.message}")
            url
        }
    }

    companion object {
        /** A router for [activity], as TermsAdapter asks for one. */
        fun of(activity: Activity): RouterImpl = RouterImpl(activity)

        /**
         * A host counts only on exact equality with uri.host, so subdomains of this host are not
         * treated as help links.
         */
        private val helpHosts = setOf("help.videoservice.example")
        private const val TAG = "RouterImpl"
    }

    /**
     * fromPage becomes enterName; the other purchase arguments keep their interface defaults.
     */
    override fun showPurchaseHistory(fromPage: String) = showPurchase(enterName = fromPage)

    /**
     * openInBrowser is inverted into openInApp: false keeps the page in WebActivity, and true
     * hands it to the browser.
     */
    override fun showWeb(url: String, openInBrowser: Boolean, shouldPreventCache: Boolean) =
        openWeb(url, openInApp = !openInBrowser)

    override fun showLandingPortal(fromPage: String) = showLandingPortal(sourceName = fromPage)

    /**
     * Forwards to showHome with from, extras and homeTab at their interface defaults.
     */
    override fun showHomeAfterLogin() = showHome()

    /**
     * Passes only the TV user code, so the portal starts for result with request code 0.
     */
    override fun showLogin(userCode: String) = showLandingPortal(tvUserCode = userCode)

    /**
     * helpType is used as the FAQ category id, and dramaName stays at its default. showLoginHelp
     * below does the same with categoryId.
     */
    override fun startHelp(helpType: Int) = showFeedback(faqCategoryId = helpType)

    override fun showLoginHelp(categoryId: Int) = showFeedback(faqCategoryId = categoryId)

    // The purchase terms link of TermsAdapter. The tree gives no terms page of its own for
    // purchases; the service terms page that the member home opens is shown in the browser.
    fun showTermsDialog() = openWebUrl("https://static.tv-service.example/terms/service/android.html")
}
