/*
 * Turns a notification's launch intent into at most one navigation action.
 * handleNotificationIntent logs and reads the extras, strips most of them from the intent, picks a
 * Strategy by the "action" extra and runs it at once, then sends a push-open tracking event with
 * the UTM values and the notification permission state. Each Strategy receives only the
 * collaborators it needs, so the extra names are known only here. The result is true only when a
 * strategy ran.
 */
package deeplink

import android.app.Activity
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.brivetec.player.MemberManager
import app.drama.action.DramaLinkState
import app.drama4.DramaRepository
import app.logging.Logger
import app.navigation.Destination
import app.navigation.Navigator
import app.platform.ResourcePathProvider
import app.route.UtmMeta
import app.support.isNotBlankText
import tracking.Tracker
import app.tracking3.CustomEvent
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData

class DeepLinkProcessor {
    /**
     * The entry point sits in a companion object, so callers need no instance; nothing here keeps
     * state between calls.
     */
    companion object {
        // region Utility
        private fun trackPushOpen(
            utmTerm: String?,
            utmCampaign: String?,
            utmContent: String?,
            utmMedium: String?,
            utmSource: String?,
            pushStatus: String,
            appData: CustomEvent
        ): CustomEvent {
            // Fills a fixed slot layout: event ten names the event, slots one, two, four, five and
            // six take term, campaign, content, medium and source, and the backups record
            // "re-open" and the permission label. The same instance is returned so populate
            // receives the filled event.
            appData.setEventTen("push_open")
                .setEventOne(utmTerm)
                .setEventTwo(utmCampaign)
                .setEventFour(utmContent)
                .setEventFive(utmMedium)
                .setEventSix(utmSource)
                .setBackupOne("re-open")
                .setBackupTwo(pushStatus)
                .setApi("user_profile")
            return appData
        }
        // endregion

        fun handleNotificationIntent(
            activity: Activity,
            intent: Intent,
            dramaRepo: DramaRepository,
            lineTvUrlProvider: ResourcePathProvider,
            memberManager: MemberManager,
            router: Navigator,
            tracker: Tracker,
            changeTab: (Destination) -> Unit,
            onDramaLinkStateChanged: (DramaLinkState) -> Unit
        ): Boolean {
            // Builds at most one Strategy from the intent, runs it, and always sends a tracking
            // event; the Boolean tells the caller whether any strategy ran.
            Logger.d("DeepLinkProcessor", "Notification process intent: $intent")
            var strategy: Strategy? = null

            // Every extra is logged before any is read or removed, so the log shows the intent as
            // delivered.
            val extras = intent.extras
            if (extras != null) {
                val keys = extras.keySet()
                if (keys != null) {
                    for (key in keys) {
                        Logger.d("DeepLinkProcessor", "Notification process extra: $key => ${extras[key]}")
                    }
                }
            }

            // get parameter
            val action = intent.getStringExtra("action")
            val channelType = intent.getStringExtra("channel_type")
            val dramaId = intent.getStringExtra("drama_id")
            // Numeric extras default to -1, and the branches below treat -1 as absent, so an id
            // actually sent as -1 counts as missing.
            val fastId = intent.getIntExtra("fast_channel_id", -1)
            val itemId = intent.getIntExtra("episode_number", -1)
            val livebuyId = intent.getStringExtra("livebuy_id")
            val missionId = intent.getIntExtra("mission_id", -1)
            val title = intent.getStringExtra("title")
            val type = intent.getStringExtra("type")
            val url = intent.getStringExtra("url")
            val videoId = intent.getStringExtra("video_id")

            // UTM values are read once and reused both by the chosen strategy and by the push-open
            // event at the end.
            val utmTerm = intent.getStringExtra("utm_term")
            val utmCampaign = intent.getStringExtra("utm_campaign")
            val utmContent = intent.getStringExtra("utm_content")
            val utmMedium = intent.getStringExtra("utm_medium")
            val utmSource = intent.getStringExtra("utm_source")

            // remove parameter
            intent.removeExtra("action")
            // Removal follows the copy into locals, so this call is unaffected; later reads of the
            // same intent get null or the default instead.
            intent.removeExtra("channel_type")
            intent.removeExtra("drama_id")
            intent.removeExtra("fast_channel_id")
            intent.removeExtra("episode_number")
            intent.removeExtra("livebuy_id")
            intent.removeExtra("mission_id")
            intent.removeExtra("title")
            intent.removeExtra("url")
            intent.removeExtra("utm_term")
            intent.removeExtra("utm_campaign")
            intent.removeExtra("utm_content")
            intent.removeExtra("utm_medium")
            intent.removeExtra("utm_source")

            // Check action
            when (action) {
                "player" -> {
                    // A player link needs a non-blank drama id and an episode number; drama_id
                    // "42" without episode_number gives itemId -1, so no strategy is made and the
                    // method returns false.
                    if (dramaId.isNotBlankText()) {
                        if (itemId != -1) {
                            strategy = PlayerStrategy(
                                dramaId = dramaId!!,
                                episodeId = itemId,
                                dramaRepo = dramaRepo,
                                router = router,
                                onDramaLinkStateChanged = onDramaLinkStateChanged
                            )
                        }
                    }
                }

                "campaign" -> {
                    // This branch and several below build a strategy unconditionally, passing null
                    // for any UTM value not sent.
                    val campaignData = CampaignOptionalData(utmSource, utmMedium, utmCampaign, utmContent)
                    strategy = CampaignStrategy(campaignData, changeTab)
                }

                "clips" -> {
                    val utmMeta = UtmMeta(
                        utmCampaign = utmCampaign,
                        utmContent = utmContent,
                        utmMedium = utmMedium,
                        utmSource = utmSource
                    )
                    // The type extra becomes the clip class name and video_id the class-specific
                    // id; neither is checked, so nulls reach ClipStrategy.
                    strategy = ClipStrategy(dramaId, type, videoId, utmMeta, changeTab)
                }

                "download" -> {
                    strategy = DownloadStrategy(memberManager, router)
                }

                "drama" -> {
                    // Without a non-blank drama id strategy stays null; UTM values feed both
                    // DramaOptionalData for the info screen and UtmMeta.
                    if (dramaId.isNotBlankText()) {
                        val dramaOptionalData = DramaOptionalData(utmSource, utmMedium, utmCampaign, utmContent)
                        val utmMeta = UtmMeta(
                            utmCampaign = utmCampaign,
                            utmContent = utmContent,
                            utmMedium = utmMedium,
                            utmSource = utmSource
                        )
                        strategy = DramaStrategy(
                            dramaId = dramaId!!,
                            dramaRepo = dramaRepo,
                            dramaOptionalData = dramaOptionalData,
                            utmMeta = utmMeta,
                            router = router,
                            onDramaLinkStateChanged = onDramaLinkStateChanged
                        )
                    }
                }

                "search" -> {
                    val utmMeta = UtmMeta(
                        utmCampaign = utmCampaign,
                        utmContent = utmContent,
                        utmMedium = utmMedium,
                        utmSource = utmSource
                    )
                    strategy = SearchStrategy(router, utmMeta)
                }

                "ec" -> {
                    if (livebuyId.isNotBlankText()) {
                        // This local url shadows the url extra inside this branch only; it is
                        // formatted from the livebuy_url resource with "android" and the livebuy
                        // id, then opened outside the app.
                        val url = lineTvUrlProvider.formatPath(R.string.livebuy_url, "android", livebuyId!!)
                        strategy = ExternalUrlStrategy(url, router)
                    }
                }

                "subscription" -> {
                    strategy = SubscriptionStrategy(memberManager, router)
                }

                "purchase" -> {
                    strategy = PurchaseStrategy(activity)
                }

                "profile" -> {
                    val utmMeta = UtmMeta(
                            utmCampaign = utmCampaign,
                            utmContent = utmContent,
                            utmMedium = utmMedium,
                            utmSource = utmSource
                    )
                    strategy = ProfileStrategy(changeTab, utmMeta)
                }

                "schedule" -> {
                    val utmMeta = UtmMeta(
                            utmCampaign = utmCampaign,
                            utmContent = utmContent,
                            utmMedium = utmMedium,
                            utmSource = utmSource
                    )
                    // channel_type is passed through as-is and may be null.
                    strategy = ScheduleStrategy(router, channelType, utmMeta)
                }

                "webview" -> {
                    if (url.isNotBlankText()) {
                        // Requires a non-blank url; a missing title is allowed.
                        strategy = WebViewStrategy(router, url!!, title)
                    }
                }

                "fast_channel" -> {
                    if (fastId != -1) {
                        // Only a fast_channel_id other than -1 yields a strategy.
                        strategy = DravoVexStrategy(fastId, router)
                    }
                }

                "mission" -> {
                    // Mission links likewise need mission_id other than -1; a missing or unknown
                    // action matches no branch and leaves strategy null.
                    if (missionId != -1) {
                        val missionOptionalData = MissionOptionalData(utmSource, utmMedium, utmCampaign, utmContent)
                        strategy = MissionStrategy(missionId, missionOptionalData, changeTab)
                    }
                }
            }

            Logger.d("DeepLinkProcessor", "Notification process strategy: $strategy")
            // success reflects only that a strategy was found and its execute returned.
            var success = false
            if (strategy != null) {
                strategy.execute()
                success = true
            }

            // The permission state is read after navigation and recorded as "Push Enable" or "Push
            // Disable".
            val pushStatus = if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                "Push Enable"
            } else {
                "Push Disable"
            }
            // Sent whether or not a strategy matched, so opens with an unknown action are still
            // counted.
            tracker
                .event(CustomEvent::class.java)
                .populate { eventData ->
                    trackPushOpen(
                        utmTerm = utmTerm,
                        utmCampaign = utmCampaign,
                        utmContent = utmContent,
                        utmMedium = utmMedium,
                        utmSource = utmSource,
                        pushStatus = pushStatus,
                        appData = eventData
                    )
                }
                .send(3)

            return success
        }
    }
}
