/*
 * Turns an incoming Android intent into at most one in-app navigation or account action, chosen by
 * its "action" extra, and then reports the launch to analytics. processDeepLink first copies every
 * extra it needs into locals and strips most of them from the intent, so the rest of the method
 * reads only the locals. It then builds one Action in a `when` block, runs it, sends a CustomEvent
 * with the UTM and link fields, and posts an OpenUrlEvent when a referring link is present. The
 * caller supplies the repository, router, member manager and callbacks, and the chosen Action
 * receives only the ones it needs.
 */
package com.welsavo.app.brivetec.deeplink

import app.drama.action.Action
import app.drama.action.CampaignTabAction
import app.drama.action.ChangeTabAction
import app.drama.action.ChannelTabAction
import app.drama.action.DeeplinkAction
import app.drama.action.DramaBtsLinkAction
import app.drama.action.DramaClassAction
import app.drama.action.DramaEpisodeAction
import app.drama.action.DramaLinkAction
import app.drama.action.DramaLinkState
import app.drama.action.ExternalUrlAction
import app.drama.action.DravoVexAction
import app.drama.action.GenreOptionsAction
import app.drama.action.HomeTabAction
import app.drama.action.InviteCodeAction
import app.drama.action.MemberLogoutAction
import app.drama.action.MemberRouteAction
import app.drama.action.MissionAction
import app.drama.action.ChangeTabAction2
import app.drama.action.PurchaseDeeplinkAction
import app.drama.action.ScheduleDeeplinkAction
import app.drama.action.UserCodeAction
import app.drama.action.WebPageAction
import android.app.Activity
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData
import com.welsavo.app.brivetec.ui.purchase.entity.PurchaseOptionalData
import app.drama4.DramaRepository
import app.event2.OpenUrlEvent
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Destination
import app.navigation.Navigator
import app.platform.DeviceInfo
import app.settings.preference.Preferences
import app.support.isNotBlankText
import tracking.Tracker
import app.tracking3.CustomEvent
import app.route.UtmMeta

/**
 * Has no state of its own; all the work is in the companion function, so callers use it without
 * creating an instance.
 */
class DeepLinkProcessor {
    companion object {
        /**
         * Returns true only when an Action was built and its run() was called. It returns false
         * for a missing or unrecognised "action" value and for any branch whose required extras
         * fail its check. Tracking and the referring-link post happen in both cases.
         */
        fun processDeepLink(
            activity: Activity,
            intent: Intent,
            dramaRepo: DramaRepository,
            preference: Preferences,
            appInfoProvider: DeviceInfo,
            memberManager: MemberManager,
            router: Navigator,
            tracker: Tracker,
            changeTab: (Destination) -> Unit,
            onDramaLinkStateChanged: (DramaLinkState) -> Unit,
            errorBlock: (Throwable) -> Unit
        ): Boolean {
            // Logs the whole intent, then each extra, before anything is removed, so the log shows
            // what the sender actually delivered.
            Logger.d("DeepLinkProcessor", "DeepLink process intent: $intent")
            intent.extras?.let { bundle ->
                bundle.keySet()?.forEach {
                    Logger.d("DeepLinkProcessor", "DeepLink process extra: $it => ${bundle.get(it)}")
                }
            }
            // Integer extras use -1 as the "absent" default, and several branches below treat -1
            // as missing, so a real id of -1 is indistinguishable from no id.
            val actionString = intent.getStringExtra("action")
            val behindTheSceneIdInt = intent.getIntExtra("behind_the_scene_id", -1)
            val channelIdInt = intent.getIntExtra("channel_id", -1)
            val className = intent.getStringExtra("className")
            val classSpecificId = intent.getStringExtra("classSpecificId")
            val dramaIdString = intent.getStringExtra("drama_id")
            // Declared var because the "ec" branch rewrites it to a webview URL before use.
            var ecUrlString = intent.getStringExtra("ec_url")
            val episodeNumberInt = intent.getIntExtra("episode_number", -1)
            val dravoVexIdInt = intent.getIntExtra("fast_channel_id", -1)
            val genreString = intent.getStringExtra("genre")
            val inviteCodeString = intent.getStringExtra("invite_code")
            val missionIdInt = intent.getIntExtra("mission_id", -1)
            val scheduleString = intent.getStringExtra("schedule")
            val titleString = intent.getStringExtra("title")
            val urlString = intent.getStringExtra("url")
            // The userCode, className, classSpecificId and invite_code extras are read here but
            // are not among the removals below.
            val userCodeString = intent.getStringExtra("userCode")
            val utmTermString = intent.getStringExtra("utm_term")
            val utmCampaignString = intent.getStringExtra("utm_campaign")
            val utmContentString = intent.getStringExtra("utm_content")
            val utmMediumString = intent.getStringExtra("utm_medium")
            val utmSourceString = intent.getStringExtra("utm_source")
            val referringLinkString = intent.getStringExtra("referring_link")
            val sourceTypeString = intent.getStringExtra("source_type")
            // The "uuid" extra lands in nidString and is only used as event field seven of the
            // tracking event.
            val nidString = intent.getStringExtra("uuid")
            val openExternalBrowserString = intent.getStringExtra("openExternalBrowser")
            // Remove the processed extras from the intent
            intent.run {
                // Removal happens after every value has been copied to a local, so it does not
                // affect this call. A later call with the same intent finds no "action" extra and
                // builds no Action. "type" and "video_id" are removed even though this method
                // never reads them.
                removeExtra("action")
                removeExtra("behind_the_scene_id")
                removeExtra("channel_id")
                removeExtra("drama_id")
                removeExtra("ec_url")
                removeExtra("episode_number")
                removeExtra("fast_channel_id")
                removeExtra("genre")
                removeExtra("mission_id")
                removeExtra("schedule")
                removeExtra("title")
                removeExtra("type")
                removeExtra("url")
                removeExtra("utm_term")
                removeExtra("utm_campaign")
                removeExtra("utm_content")
                removeExtra("utm_medium")
                removeExtra("utm_source")
                removeExtra("referring_link")
                removeExtra("source_type")
                removeExtra("uuid")
                removeExtra("openExternalBrowser")
                removeExtra("video_id")
            }
            // Stays null when no branch matches or when a branch's guard fails, which makes
            // isDeepLink false below.
            var deepLinkAction: Action? = null
            when (actionString) {
                "purchase_pkg" -> {
                    deepLinkAction = DeeplinkAction(router)
                }
                "filter" -> {
                    // Both a channel id other than -1 and a non-null genre are required. With only
                    // one of them, no Action is created.
                    if (channelIdInt != -1 && genreString != null) {
                        val utmMeta = UtmMeta(
                            utmCampaignString,
                            utmContentString,
                            utmMediumString,
                            utmSourceString
                        )
                        deepLinkAction = GenreOptionsAction(channelIdInt, genreString, utmMeta, router)
                    }
                }
                "invite" -> {
                    deepLinkAction = InviteCodeAction(inviteCodeString, memberManager, router)
                }
                "player" -> {
                    // The player branch needs a drama id that passes isNotBlankText and an episode
                    // number other than -1. For example, drama_id "12" without episode_number
                    // yields no Action.
                    if (dramaIdString.isNotBlankText() && episodeNumberInt != -1) {
                        deepLinkAction =
                            DramaEpisodeAction(dramaIdString!!, episodeNumberInt, dramaRepo, router, onDramaLinkStateChanged)
                    }
                }
                "search" -> {
                    deepLinkAction = ChangeTabAction(changeTab)
                }
                "schedule" -> {
                    // UtmMeta takes campaign, content, medium, source in that order. The
                    // OptionalData types below take source, medium, campaign, content, so argument
                    // order must be kept when editing any branch.
                    val utmMeta = UtmMeta(
                        utmCampaignString,
                        utmContentString,
                        utmMediumString,
                        utmSourceString
                    )
                    deepLinkAction =
                        ScheduleDeeplinkAction(router, scheduleString, utmMeta)
                }
                "profile" -> {
                    val utmMeta = UtmMeta(
                        utmCampaignString,
                        utmContentString,
                        utmMediumString,
                        utmSourceString
                    )
                    deepLinkAction = ChangeTabAction2(changeTab, utmMeta)
                }
                "campaign" -> {
                    val optionalData = CampaignOptionalData(
                        utmSourceString,
                        utmMediumString,
                        utmCampaignString,
                        utmContentString
                    )
                    deepLinkAction = CampaignTabAction(optionalData, changeTab)
                }
                "ec" -> {
                    // Builds three prefixes from string resources. An ec_url starting with the app
                    // schema followed by "://ec", or with the dev schema plus deep-link host plus
                    // "/ec", has that part replaced by the dev schema plus host plus
                    // "/webview/ec". Any other ec_url is passed on unchanged.
                    val appSchemaString = activity.getString(R.string.app_schema) + "://ec"
                    val schemaDevString =
                        "${activity.getString(R.string.schema_dev)}://${activity.getString(R.string.deep_link_host)}/ec"
                    val replaceString =
                        "${activity.getString(R.string.schema_dev)}://${activity.getString(R.string.deep_link_host)}/webview/ec"
                    // A null ec_url skips the whole block, so the "ec" action then produces no
                    // Action and the method returns false.
                    ecUrlString?.let { ecUrl ->
                        if (ecUrl.startsWith(appSchemaString)) {
                            ecUrlString = ecUrl.replace(appSchemaString, replaceString)
                        } else if (ecUrl.startsWith(schemaDevString)) {
                            ecUrlString = ecUrl.replace(schemaDevString, replaceString)
                        }
                        // A second null-safe call is needed because ecUrlString is a var
                        // reassigned inside a lambda, which prevents Kotlin from smart-casting it
                        // to non-null.
                        ecUrlString?.let {
                            Logger.info("DeepLinkProcessor", "ecUrl: $it")
                            deepLinkAction = ExternalUrlAction(it, router)
                        }
                    }
                }
                "home" -> {
                    val utmMeta = UtmMeta(
                        utmCampaignString,
                        utmContentString,
                        utmMediumString,
                        utmSourceString
                    )
                    deepLinkAction = HomeTabAction(changeTab, utmMeta)
                }
                "clips" -> {
                    val utmMeta = UtmMeta(
                        utmCampaignString,
                        utmContentString,
                        utmMediumString,
                        utmSourceString
                    )
                    deepLinkAction = DramaClassAction(
                        dramaIdString,
                        className,
                        classSpecificId,
                        utmMeta,
                        changeTab,
                    )
                }
                "drama" -> {
                    // Unlike "clips", which passes dramaIdString through possibly null, this
                    // branch requires a drama id that passes isNotBlankText. It builds both the
                    // optional data and the UtmMeta from the same four UTM values.
                    if (dramaIdString.isNotBlankText()) {
                        val optionalData = DramaOptionalData(
                            utmSourceString,
                            utmMediumString,
                            utmCampaignString,
                            utmContentString
                        )
                        val utmMeta = UtmMeta(
                            utmCampaignString,
                            utmContentString,
                            utmMediumString,
                            utmSourceString
                        )
                        deepLinkAction = DramaLinkAction(
                            dramaIdString!!,
                            dramaRepo,
                            optionalData,
                            utmMeta,
                            router,
                            onDramaLinkStateChanged,
                        )
                    }
                }
                "login" -> {
                    // The "login" value maps to MemberLogoutAction and "subscription" to
                    // MemberRouteAction. Both get the member manager and router.
                    deepLinkAction = MemberLogoutAction(memberManager, router)
                }
                "subscription" -> {
                    deepLinkAction = MemberRouteAction(memberManager, router)
                }
                "tv_login" -> {
                    // A tv_login link without a userCode that passes isNotBlankText produces no
                    // Action.
                    if (userCodeString.isNotBlankText()) {
                        deepLinkAction = UserCodeAction(userCodeString!!, memberManager, router)
                    }
                }
                "fast_channel" -> {
                    // There is no -1 check here, so a link without fast_channel_id reaches
                    // DravoVexAction with -1. The "mission" branch does the same with mission_id.
                    deepLinkAction = DravoVexAction(dravoVexIdInt, router)
                }
                "channel" -> {
                    // Unlike "filter", the channel branch needs only a channel id other than -1.
                    if (channelIdInt != -1) {
                        val utmMeta = UtmMeta(
                            utmCampaignString,
                            utmContentString,
                            utmMediumString,
                            utmSourceString
                        )
                        deepLinkAction = ChannelTabAction(channelIdInt, utmMeta, changeTab)
                    }
                }
                "mission" -> {
                    val optionalData = MissionOptionalData(
                        utmSourceString,
                        utmMediumString,
                        utmCampaignString,
                        utmContentString
                    )
                    val utmMeta = UtmMeta(
                        utmCampaignString,
                        utmContentString,
                        utmMediumString,
                        utmSourceString
                    )
                    deepLinkAction = MissionAction(missionIdInt, optionalData, utmMeta, changeTab)
                }
                "webview" -> {
                    // Needs a URL that passes isNotBlankText. The title may be null and is passed
                    // as is.
                    if (urlString.isNotBlankText()) {
                        deepLinkAction = WebPageAction(router, urlString!!, titleString)
                    }
                }
                "purchase" -> {
                    val optionalData = PurchaseOptionalData(
                        utmSourceString,
                        utmMediumString,
                        utmCampaignString,
                        utmContentString
                    )
                    deepLinkAction = PurchaseDeeplinkAction(optionalData, router)
                }
                "player_bts" -> {
                    // The BTS player branch is the only one that forwards errorBlock. It needs
                    // both a drama id that passes isNotBlankText and a behind_the_scene_id other
                    // than -1.
                    if (dramaIdString.isNotBlankText() && behindTheSceneIdInt != -1) {
                        deepLinkAction = DramaBtsLinkAction(
                            dramaIdString!!,
                            behindTheSceneIdInt,
                            dramaRepo,
                            router,
                            onDramaLinkStateChanged,
                            errorBlock,
                        )
                    }
                }
            }
            // Logs the chosen Action, or null, before it runs.
            Logger.d("DeepLinkProcessor", "DeepLink process strategy: $deepLinkAction")
            // run() is called synchronously here, so whatever the Action does starts before the
            // tracking event below is built.
            var isDeepLink = deepLinkAction?.let {
                it.run()
                true
            } ?: false
            val isTablet = appInfoProvider.isTablet()
            // Counts as a first open when the stored first-open timestamp is 0 or was never
            // written, since the default is also 0. For example, a stored value of 1 gives
            // "re-open".
            val firstOpen = (0L == preference.getLong("timestamp_milliseconds_first_open", 0L))
            val openAppType = if (firstOpen) "install" else "re-open"
            // Reads the current notification permission at the moment of the call and turns it
            // into a readable label for the event.
            val pushStatus = if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) "Push Enable" else "Push Disable"
            // Sent on every call, even when no Action matched, so launches without a recognised
            // action are still recorded. Any UTM or link field that was absent is passed as null,
            // and field ten is always "trackinglink_open".
            tracker.event(CustomEvent::class.java)
                .setup { at ->
                    at.setEventOne(utmTermString)
                        .setEventTwo(utmCampaignString)
                        .setEventThree(referringLinkString)
                        .setEventFour(utmContentString)
                        .setEventFive(utmMediumString)
                        .setEventSix(utmSourceString)
                        .setEventSeven(nidString)
                        .setEventEight(openExternalBrowserString)
                        .setEventNine(sourceTypeString)
                        .setEventTen("trackinglink_open")
                        .setBackupOne(openAppType)
                        .setBackupTwo(pushStatus)
                        .setApi("user_profile")
                    at
                }.send(3)
            // Only a non-null referring_link is posted to the event bus, and this happens after
            // the tracking event has been handed to the tracker.
            if (referringLinkString != null) {
                MobileEventReceiver.eventBus().post(OpenUrlEvent(referringLinkString))
            }
            // Reflects only whether an Action ran, not whether its navigation or account work
            // succeeded.
            return isDeepLink
        }
    }
}
