/*
 * Declares the navigation contract: calls that open app screens, open or share external links and
 * mail, and finish or dismiss screens. Parameters carry ids, names and small option objects, and
 * several calls take an Int requestCode. Default values declared here apply to every
 * implementation, because Kotlin overrides cannot redeclare them.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.welsavo.app.brivetec.entity.account.Policy
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.landing.SignUpState
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import com.welsavo.app.brivetec.ui.purchase.entity.PurchaseOptionalData
import com.welsavo.app.brivetec.ui.webview.entity.WebOptionalParameters
import landing.LandingMode

interface Navigator {
    fun refresh()
    /**
     * The second parameter is a no-argument lambda, so callers can pass it as a trailing lambda
     * after the intent.
     */
    fun startIfAllowed(intent: Intent, notActivityCanProcess: () -> Unit)
    fun showSplash()
    fun showMain()
    /**
     * All three parameters are nullable and default to null, so showLandingPortal() is a valid
     * call. A lone positional String resolves to showLandingPortal(fromPage) instead, so name
     * tvUserCode to reach this overload.
     */
    fun showLandingPortal(tvUserCode: String? = null, requestCode: Int? = null, sourceName: String? = null)
    fun showLanding(landingMode: LandingMode, requestCode: Int, tvUserCode: String?)
    /**
     * Takes only a requestCode Int, the same kind of value passed to showLanding,
     * showPlayerOfficial, showPolicy and showSignUp.
     */
    fun showRequestResult(requestCode: Int)
    fun showRedeemCode()
    fun showScheduleMore(schedule: String? = null)
    fun showDramaInfo(dramaId: String, dramaName: String, dramaOptionalData: DramaOptionalData? = null)
    fun showDrama(dramaId: String, dramaName: String)
    fun showRanking()
    fun showRecommendation(dramaId: String, dramaName: String, recommendation: Recommendation)
    fun showPlayerFast(fastId: Int, sourceScreenName: String? = null, sourceScreenId: String? = null)
    /**
     * needCheckChildLock is a nullable Boolean that defaults to true, so null is a third value
     * distinct from false. playbackCompletionAction has no default and comes after defaulted
     * parameters, so a call that skips sourceScreenName must pass it by name.
     */
    fun showPlayerOfficial(dramaId: String, episodeId: Int, requestCode: Int,
        sourceScreenName: String? = null, sourceScreenId: String? = null, needCheckChildLock: Boolean? =true, playbackCompletionAction: PlaybackCompletionAction)
    fun showHistory()
    fun showTop()
    fun showSearch(searchKeyword: String? = null, sourceName: String? = null)
    /**
     * Every parameter after url has a default, so showWeb(url) is a complete call. To change one
     * flag, name it, as in showWeb(url, autoFinish = false).
     */
    fun showWeb(
        url: String,
        titleText: String = "",
        detectWebTitleText: Boolean = true,
        backVisible: Boolean = true,
        crossVisible: Boolean = true,
        logoVisible: Boolean = false,
        autoFinish: Boolean = true,
        deepLinkClearTop: Boolean = true,
        ecDeepLink: Boolean = false,
        lineTvWebAutoLogin: Boolean = false,
        optionalParameters: WebOptionalParameters? = null
    )

    fun showNotifications()
    /**
     * selectedOptions must always be passed, while selectedOptionKeys defaults to an empty list.
     */
    fun showFilter(channelId: Int, selectedOptions: List<Option>, sourceName: String? = null, channelName: String? = null, selectedOptionKeys: List<String> = emptyList())
    fun showFavorites()
    fun showSettings()
    fun showFeedback(dramaName: String? = null, faqCategoryId: Int? = null)
    fun showTvLogin(userCode: String = "")
    fun showAccount()
    fun showAccountIntegration()
    fun showPurchase(
        enterName: String,
        enterNameV2: String? = null,
        enableQuestionnaire: Boolean = false,
        purchaseOptionalData: PurchaseOptionalData? = null
    )
    fun showPolicy(policyMode: PolicyMode, policies: List<Policy>, requestCode: Int)
    fun showLogin()
    fun showLoginSuccess()
    fun showLogout()
    fun showMyPage()
    fun showLineSticker(lineStickerUrl: String)
    fun shareContent(shareUrl: String, shareTitle: String)
    fun openWebUrl(url: String)
    fun openWeb(url: String, openInApp: Boolean = false, optionalParameters: WebOptionalParameters? = null)
    fun openLink(url: String, shareable: Boolean = true, external: Boolean = false, dChromeWebUI: Boolean = false)
    fun openUri(uri: Uri, clearTop: Boolean)
    fun showInvite(inviteCode: String)
    fun showDownloads()
    fun showBtsInfo(dramaId: String, btsInfoList: List<BtsInfo>, position: Int)
    fun showCoupon()
    fun showVoucherPackage(packageType: PackageType.Voucher)
    fun showThirdPartyPackage(packageType: PackageType.ThirdParty)
    fun show3rdPartySubscriptions(enterName:String,packageId:Int?=null)
    fun showSignUp(signUpState: SignUpState, requestCode: Int)
    fun sendMail(mailto: Array<String>, subject: String, text: String)
    fun showProfile()
    fun showMyList()
    /**
     * homeTab accepts any Destination, including DramaLink, ChannelDestination or NoneDestination,
     * not only tab values; all three parameters default to null.
     */
    fun showHome(from: String? = null, extras: Bundle? = null, homeTab: Destination? = null)
    fun showHelpCenter()
    fun showHelpArticle(url: String)
    fun showHelp()
    fun startHelp(helpType: Int)
    fun finishCurrent()
    fun dismissAll()

    // Redeem-code screen
    fun showPurchaseHistory(fromPage: String)
    /**
     * This overload is separate from the defaulted showWeb above. A call with a url and two
     * Booleans lands here, because the other overload's second parameter is a String.
     */
    fun showWeb(url: String, openInBrowser: Boolean, shouldPreventCache: Boolean)
    fun showLandingPortal(fromPage: String)

    // TV login screen
    fun showHomeAfterLogin()
    /**
     * Overloads the no-argument showLogin; this one requires a user code String.
     */
    fun showLogin(userCode: String)

    // Landing screen
    fun showLoginHelp(categoryId: Int)
}
