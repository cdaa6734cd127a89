/*
 * Shows the common confirmation dialogs for subscribing, logging in or adding favourites,
 * redeeming a voucher and buying membership, each built with AppDialogs.createCommonDialog and
 * shown at once. The positive handlers navigate through RouterImpl or start PurchaseActivity, pass
 * the displayed texts to the caller's optional callback, and return false to the dialog helper.
 */
package app.ext

import android.app.Activity
import android.net.Uri
import android.os.Build
import app.event2.ButtonSourceEvent
import app.navigation.RouterImpl
import app.widget.AppDialogs
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.purchase.PurchaseActivity
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType

fun Activity.showPurchaseDialog(
    dramaId: String,
    pkg: Package? = null,
    pkgGroup: PackageGroup? = null,
    simpleStyle: Boolean = true,
    positiveClick: ((String, String) -> Unit)? = null
) {
    // With simpleStyle, the image resource is 0 instead of the distributor illustration.
    val targetImageRes = if (simpleStyle) {
        0
    } else {
        R.drawable.img_popwindow_distributor
    }

    // The title and button text are kept in locals so that the callback gets the same strings the
    // dialog displayed.
    val title = getString(R.string.popwindow_sub_title)
    val positiveText = getString(R.string.popwindow_sub_positive)

    AppDialogs.createCommonDialog(
        context = this,
        imageRes = targetImageRes,
        canceledOnTouchOutside = true,
        title = title,
        description = getString(R.string.popwindow_sub_content),
        positiveText = positiveText,
        negativeText = getString(R.string.app_cancel),
        onPositiveClick = {
            val router = RouterImpl(this)
            if (pkg != null) {
                // When a package is given, the dialog opens the third-party package screen and
                // positiveClick is never invoked.
                router.showThirdPartyPackage(
                    packageType = PackageType.ThirdParty(pkg.id, pkg.name)
                )
            } else {
                val pkgGroupId = pkgGroup?.id
                // The callback runs only on the web path, before the URL is opened.
                positiveClick?.invoke(title, positiveText)
                // The path is drama/<dramaId>/eps/1, with campaign tracking parameters and the
                // device brand as utm_content.
                val webUrl = Uri.parse("https://www.drama-portal.example").buildUpon()
                    .appendPath("drama").appendPath(dramaId)
                    .appendPath("eps").appendPath("1")
                    .appendQueryParameter("utm_campaign", "Android App")
                    .appendQueryParameter("utm_source", "Android App")
                    .appendQueryParameter("utm_content", Build.BRAND)
                    .appendQueryParameter("utm_medium", "To_Sub_Group${pkgGroupId}_Package${null}")
                    .apply {
                        // takeIf leaves package_group_id out of the query when there is no group;
                        // the builder changes in place, so the result of takeIf is discarded.
                        takeIf { pkgGroupId != null }?.appendQueryParameter(
                            "package_group_id", "$pkgGroupId"
                        )
                    }.build().toString()
                router.openWebUrl(webUrl)
            }

            false
        }
    ).show()
}

fun Activity.showLoginDialog(
    isLogin: Boolean,
    simpleStyle: Boolean,
    onClick: ((String) -> Unit)?
){
    val targetImageRes = if (simpleStyle) {
        0
    } else {
        R.drawable.img_popwindow_distributor
    }
    // isLogin picks both the description and the positive label, so this one helper serves both
    // the login prompt and the favourite prompt.
    val visibleTitle = if (isLogin) {
        R.string.popwindow_login_visible_title
    } else {
        R.string.popwindow_favorite_visible_title
    }
    val positiveText = if (isLogin) {
        getString(R.string.app_login)
    } else {
        getString(R.string.popwindow_favorite_positive)
    }

    AppDialogs.createCommonDialog(
        context = this,
        imageRes = targetImageRes,
        canceledOnTouchOutside = true,
        title = getString(R.string.popwindow_login_title),
        description = getString(visibleTitle),
        positiveText = positiveText,
        negativeText = getString(R.string.popwindow_login_negative),
        onPositiveClick = {
            onClick?.invoke(positiveText)
            false
        }
    ).show()
}

/**
 * This dialog always shows the illustration, and the callback runs before navigating to the
 * voucher package screen.
 */
fun Activity.showVoucherDialog(dramaId: String, pkg: Package, positiveClick: ((String) -> Unit)?) {
    val positive = getString(R.string.popwindow_sub_positive)
    AppDialogs.createCommonDialog(
        context = this,
        imageRes = R.drawable.img_popwindow_distributor,
        canceledOnTouchOutside = true,
        title = getString(R.string.popwindow_auth_title),
        description = getString(R.string.popwindow_auth_content),
        positiveText = positive,
        negativeText = getString(R.string.app_cancel),
        onPositiveClick = {
            positiveClick?.invoke(positive)
            RouterImpl(this).showVoucherPackage(PackageType.Voucher(dramaId, pkg.id, pkg.name))
            false
        }
    ).show()
}

/**
 * enterNameFromVipDialog is used both as the second entry name for PurchaseActivity and as the
 * source of the tracked button event.
 */
fun Activity.showVipDialog(enterName: String, enterNameFromVipDialog: String) {
    AppDialogs.createCommonDialog(
        context = this,
        title = getString(R.string.popwindow_vip_title),
        description = getString(R.string.popwindow_vip_content),
        positiveText = getString(R.string.app_go_to_buy_member),
        negativeText = getString(R.string.app_not_to_buy_now),
        onPositiveClick = {
            startActivity(
                PurchaseActivity.createIntent(
                    context = this,
                    enterName = enterName,
                    enterNameV2 = enterNameFromVipDialog
                )
            )

            MobileEventReceiver.getInstance().post(ButtonSourceEvent(
                buttonTitle = this.getString(R.string.app_go_to_buy_member),
                source = enterNameFromVipDialog
            ))

            false
        }
    ).show()
}
