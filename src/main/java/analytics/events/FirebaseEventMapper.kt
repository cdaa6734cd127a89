/*
 * Turns the app's tracking event objects into FirebaseAnalyticsEventData pairs of an event name
 * and a Bundle, which FirebaseEventLogger.logEvent then passes to Firebase Analytics. Each mapping
 * method builds a new Bundle and fills it only through putString, so numbers, flags and ratios
 * become text before they are stored. Several methods share one event name and are told apart only
 * by the value they put under event_action. The injected database is read only by appendAreaInfo,
 * which adds area fields to the playback mappers. No other state is kept between calls, so the
 * methods can be called in any order.
 */
package analytics.events

import android.os.Bundle

import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.tracker.events.ContentPlayEvent
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.ContentWatchEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent

import app.event2.AccountTypeChangeEvent
import app.event2.AccountTypeEvent
import app.event2.AccountTypeSelectEvent
import app.event2.AddFavoriteStubEvent
import app.event2.AppEpisodeListEvent
import events.ScanClickEvent
import app.event2.AppSetupAltEvent
import app.event2.AppSetupEvent
import app.event2.AppTrailerPlayEvent
import app.event2.CampaignSourceEvent
import app.event2.ChromecastLinkSuccessEvent
import app.event2.ClickStubEvent
import app.event2.CollectionUnwatchedEvent
import app.event2.ContentAction
import app.event2.ContentExposureEvent
import app.event2.ContentGridEvent
import app.event2.ContentNameEvent
import app.event2.ContentNameTapEvent
import app.event2.ContentOpen
import app.event2.ContentRating
import app.event2.ContentSelection
import app.event2.ContentTextEvent
import app.event2.ContentTextViewEvent
import app.event2.ContentViewed
import app.event2.ContinuousPlayEvent
import app.event2.CpCutClickEvent
import app.event2.CutFinishEvent
import app.event2.PlayerEpisodeListEvent
import event.WatchRecordsCleared
import app.event2.DramaPageEvent
import app.event2.AppIdCopyEvent
import app.event2.ChromecastLinkFailEvent
import app.event2.GroupListEvent
import app.event2.HomeChangeEvent
import app.event2.ImpressionEvent
import app.event2.InformationEvent
import app.event2.MilliRange
import app.event2.MyListEvent
import app.event2.NewsListEvent
import app.event2.FirstTurnOpenEvent
import app.event2.OpeningVideo
import app.event2.PendingEvent
import app.event2.PlacementImpressionEvent
import app.event2.PlayEvent
import app.event2.PlaybackRangeEvent
import app.event2.PlaybackSpeedChangeEvent
import app.event2.PlayerResolutionEvent
import app.event2.ProgressChangeEvent
import app.event2.ProgressbarDragEvent
import app.event2.ProgressbarSwipeEvent
import app.event2.RegisterEvent
import app.event2.AppIdClickEvent
import app.event2.RevenueEvent
import app.event2.SearchQuery
import app.event2.SearchResultGroupItem
import app.event2.SimpleClickEvent
import app.event2.CampaignSourceEvent2
import app.event2.SubscriptionRestoreEvent
import app.event2.SubscriptionSourceEvent
import app.event2.SwipeCutEvent
import app.event2.TicketClickEvent
import app.event2.VipStatusEvent
import app.event2.AccountLinkClickEvent
import app.event2.WebViewBannerEvent

/**
 * The database is held only for area-name lookups. Every other mapper reads nothing but the event
 * it is given.
 */
class FirebaseEventMapper(
    private val database: BriveTecDatabase
) {

    /**
     * Writes into the receiver Bundle: area_id always, and area_name only when the episode DAO
     * finds a record for that id. The DAO call returns its result directly, so the mapper waits
     * for the lookup before it returns. For areaId 7 with a matching record, both keys are set; if
     * getById returns null, only area_id = "7" is set.
     */
    private fun Bundle.appendAreaInfo(areaId: Int) {
        // Zero and negative ids mean there is no area, so nothing is added and the database is not
        // queried at all.
        if (areaId > 0) {
            putString("area_id", areaId.toString())
            // A missing record is not treated as an error; the bundle then carries the id without
            // a name.
            database.episodeDao.getById(areaId)?.let { area ->
                putString("area_name", area.name)
            }
        }
    }

    fun mapAppSetupEvent(event: AppSetupEvent): FirebaseAnalyticsEventData {
        Bundle()
        throw NullPointerException()
    }

    fun mapAppSetupAltEvent(event: AppSetupAltEvent): FirebaseAnalyticsEventData {
        Bundle()
        throw NullPointerException()
    }

    /**
     * The result does not depend on the event's contents, so every call yields the same name and a
     * single event_action of click.
     */
    fun mapAppEpisodeListEvent(event: AppEpisodeListEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_ec_list",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Shares the player_function_episode_list name with mapEpisodeSelectEvent. The two are told
     * apart only by event_action, which is click here and select_eps there.
     */
    fun mapPlayerEpisodeListEvent(event: PlayerEpisodeListEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_episode_list",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Builds the select_eps variant of player_function_episode_list, with the content id and the
     * episode value stored as text.
     */
    fun mapEpisodeSelectEvent(event: PlacementImpressionEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_episode_list",
            bundle = Bundle().apply {
                putString("event_action", "select_eps")
                putString("content_id", event.contentId)
                // Whatever contentEp holds is stored as its toString text, because the bundle only
                // ever receives strings.
                putString("content_ep", event.contentEp.toString())
                // content_name is optional here. A null or empty name leaves the key out of the
                // bundle, so no empty string is sent.
                event.contentName
                    ?.takeIf { it.isNotEmpty() }
                    ?.also { contentName ->
                        putString("content_name", contentName)
                    }
            }
        )
    }

    /**
     * Shares app_function_favorite with mapRemoveFromFavoriteEvent, and only event_action differs.
     * Both copy the id and the name as given, without the empty-name filter that the playback
     * mappers apply.
     */
    fun mapAddToFavoriteEvent(event: ContentNameEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_favorite",
            bundle = Bundle().apply {
                putString("event_action", "add_to_favorite")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * Removal variant of app_function_favorite, which takes its id and name from a
     * ContentNameTapEvent.
     */
    fun mapRemoveFromFavoriteEvent(event: ContentNameTapEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_favorite",
            bundle = Bundle().apply {
                putString("event_action", "remove_from_favorite")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    fun mapWebViewBannerEvent(event: WebViewBannerEvent): FirebaseAnalyticsEventData {
        val bundle = Bundle()
        bundle.putString("event_action", "web_view")
        bundle.putString("album_title", "首頁大banner")
        throw NullPointerException()
    }

    fun mapCollectionUnwatchedEvent(event: CollectionUnwatchedEvent): FirebaseAnalyticsEventData {
        Bundle().putString("album_title", "收藏且未觀看")
        throw NullPointerException()
    }

    fun mapNewsListEvent(event: NewsListEvent): FirebaseAnalyticsEventData {
        Bundle().putString("album_title", "新聞列表")
        throw NullPointerException()
    }

    fun mapAddFavoriteStubEvent(event: AddFavoriteStubEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "add_to_favorite")
        throw NullPointerException()
    }

    fun mapClickStubEvent(event: ClickStubEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "click")
        throw NullPointerException()
    }

    fun mapCutFinishEvent(event: CutFinishEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "cut_finish")
        throw NullPointerException()
    }

    fun mapInformationEvent(event: InformationEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "information")
        throw NullPointerException()
    }

    fun mapPlayEvent(event: PlayEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "play")
        throw NullPointerException()
    }

    fun mapContinuousPlayEvent(event: ContinuousPlayEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "continuous_play")
        throw NullPointerException()
    }

    fun mapSwipeCutEvent(event: SwipeCutEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "swipe_cut")
        throw NullPointerException()
    }

    /**
     * album_title comes from the event's placementTitle, so home_page_recommend entries from this
     * mapper can be grouped by placement. Unlike mapHomeRecommendPlayEvent, it sets no
     * event_action key.
     */
    fun mapHomeRecommendEvent(event: SearchResultGroupItem): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "home_page_recommend",
            bundle = Bundle().apply {
                putString("album_title", event.placementTitle)
                putString("content_id", event.contentId)
                putString("content_name", event.contentTitle)
            }
        )
    }

    /**
     * Only the event name and one fixed event_action literal are sent. The literal goes out
     * exactly as written, non-Latin characters included, so any change to it creates a new action
     * value.
     */
    fun mapHomeChangeEvent(event: HomeChangeEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "home_page_change",
            bundle = Bundle().apply {
                putString("event_action", "換一換")
            }
        )
    }

    fun mapDramaPageEvent(event: DramaPageEvent): FirebaseAnalyticsEventData {
        val bundle = Bundle()
        bundle.putString("event_action", "drama_page")
        bundle.putString("album_title", "即將上映")
        throw NullPointerException()
    }

    /**
     * Reuses home_page_recommend, but with event_action play and a fixed album_title literal. That
     * keeps these entries apart from mapHomeRecommendEvent's entries on both fields.
     */
    fun mapHomeRecommendPlayEvent(event: ContentExposureEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "home_page_recommend",
            bundle = Bundle().apply {
                putString("event_action", "play")
                putString("album_title", "觀看紀錄")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * Sends only the content id and name under app_function_my_list, with no event_action key.
     */
    fun mapMyListEvent(event: MyListEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_my_list",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * The click_note and add_note variants of app_function_note use the same four keys. note_text
     * carries the event's text field unchanged.
     */
    fun mapNoteClickEvent(event: ContentTextEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_note",
            bundle = Bundle().apply {
                putString("event_action", "click_note")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
                putString("note_text", event.text)
            }
        )
    }

    /**
     * Same keys as mapNoteClickEvent. It differs only by event_action add_note and by its source
     * event type.
     */
    fun mapNoteAddEvent(event: ContentTextViewEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_note",
            bundle = Bundle().apply {
                putString("event_action", "add_note")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
                putString("note_text", event.text)
            }
        )
    }

    /**
     * Declared internal, so it cannot be called from outside this module. It records only the
     * content id of the play-next click.
     */
    internal fun mapPlayNextClickEvent(event: ContentViewed): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_play_next",
            bundle = Bundle().apply {
                putString("event_action", "click")
                putString("content_id", event.contentId)
            }
        )
    }

    /**
     * The resolution string is passed through as given, with no normalisation or validation.
     */
    fun mapResolutionControlEvent(eventPlayer: PlayerResolutionEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_resolution_control",
            bundle = Bundle().apply {
                putString("resolution", eventPlayer.resolution)
            }
        )
    }

    /**
     * Reports behind_content_effective_play. content_name comes from the event's mediaName field,
     * and area fields are appended last through appendAreaInfo.
     */
    fun mapBehindContentPlayEvent(event: ContentWatchEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "behind_content_effective_play",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_ep", event.contentEp)
                putString("content_name", event.mediaName)
                // Adds area_id and, if a record is found, area_name. An areaId of zero or less
                // adds nothing here.
                appendAreaInfo(event.areaId)
            }
        )
    }

    /**
     * Only the speed is sent, with no event_action key.
     */
    fun mapSpeedControlEvent(eventPlayer: PlaybackSpeedChangeEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_speed_control",
            bundle = Bundle().apply {
                // The speed is stored as its toString text, so a floating speed of 1.5 is sent as
                // "1.5".
                putString("speed", eventPlayer.speed.toString())
            }
        )
    }

    /**
     * Episode playback report: content_ep comes from episodeId, the name is added only when it is
     * non-empty, and area fields follow.
     */
    fun mapContentEffectivePlayEvent(event: EpisodeWatchEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "content_effective_play",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_ep", event.episodeId)
                // contentName is non-null here. takeIf alone turns an empty name into null, and
                // the safe call then skips the put.
                event.contentName
                    .takeIf { it.isNotEmpty() }
                    ?.also { contentName ->
                        putString("content_name", contentName)
                    }
                // Runs after the content keys. For areaId 0 the bundle ends with content_name, or
                // with content_ep if the name was empty.
                appendAreaInfo(event.areaId)
            }
        )
    }

    /**
     * The subscription mappers use capitalised keys such as Source and Campaign, unlike the
     * lowercase keys used elsewhere. Bundle keys are case-sensitive, so changing the case produces
     * a different parameter.
     */
    fun mapSubscriptionCampaignClickEvent(event: CampaignSourceEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Subscription_Campaign_Click",
            bundle = Bundle().apply {
                putString("Source", event.source)
                putString("Campaign", event.campaign)
            }
        )
    }

    /**
     * Maps a content selection to content_play, labelling it with a content_type string chosen
     * from the sealed subtype of event.contentType.
     */
    fun mapContentPlayEvent(event: ContentSelectEvent): FirebaseAnalyticsEventData {
        // The when has no else branch, so it compiles only while these four subtypes cover the
        // sealed type. Adding a subtype forces a new label to be chosen here. For example, a
        // LiveContentType yields "live".
        val contentType = when (event.contentType) {
            is EpisodeWatchEvent.ContentType.DramaContentType -> {
                "drama"
            }
            is EpisodeWatchEvent.ContentType.LiveContentType -> {
                "live"
            }
            is EpisodeWatchEvent.ContentType.BehindContentType -> {
                "behind"
            }
            is EpisodeWatchEvent.ContentType.TrailerContentType -> {
                "trailer"
            }
        }

        // The keys follow the order of the other playback mappers: id, episode, type, the optional
        // name, then the area fields.
        return FirebaseAnalyticsEventData(
            eventName = "content_play",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_ep", event.contentEp)
                putString("content_type", contentType)
                event.contentName
                    .takeIf { it.isNotEmpty() }
                    ?.also { contentName ->
                        putString("content_name", contentName)
                    }
                appendAreaInfo(event.areaId)
            }
        )
    }

    /**
     * Sends only the Source key under Subscription_Source, with no Campaign.
     */
    fun mapSubscriptionSourceEvent(event: SubscriptionSourceEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Subscription_Source",
            bundle = Bundle().apply {
                putString("Source", event.source)
            }
        )
    }

    /**
     * Sends content_ep_title where the other playback mappers send content_ep. content_name is
     * copied without the empty-name check, and area fields are added last.
     */
    fun mapTrailerEffectivePlayEvent(event: ContentPlayEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "trailer_content_effective_play",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_ep_title", event.contentEpTitle)
                putString("content_name", event.contentName)
                appendAreaInfo(event.areaId)
            }
        )
    }

    /**
     * Uses the same Source and Campaign keys as mapSubscriptionCampaignClickEvent, but under
     * Subscription_Pay_Click and from a separate event type.
     */
    fun mapSubscriptionPayClickEvent(event: CampaignSourceEvent2): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Subscription_Pay_Click",
            bundle = Bundle().apply {
                putString("Source", event.source)
                putString("Campaign", event.campaign)
            }
        )
    }

    /**
     * Four app_function_account_linking mappers differ only in event_action: click, link_account,
     * link_success and cancel_link. This one also carries the account_type.
     */
    fun mapAccountLinkEvent(event: AccountTypeEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_account_linking",
            bundle = Bundle().apply {
                putString("event_action", "link_account")
                putString("account_type", event.accountType)
            }
        )
    }

    /**
     * The restore report sends only Source, without Campaign.
     */
    fun mapSubscriptionRestoreEvent(event: SubscriptionRestoreEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Subscription_Restore",
            bundle = Bundle().apply {
                putString("Source", event.source)
            }
        )
    }

    /**
     * Success variant. account_type is copied from the event unchanged.
     */
    fun mapAccountLinkSuccessEvent(event: AccountTypeSelectEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_account_linking",
            bundle = Bundle().apply {
                putString("event_action", "link_success")
                putString("account_type", event.accountType)
            }
        )
    }

    /**
     * Sends the three subscription fields. Price is taken from revenue, which is already a string
     * and is stored as given; no separate currency key is added.
     */
    fun mapSubscriptionSuccessEvent(event: RevenueEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Subscription_Success",
            bundle = Bundle().apply {
                putString("Source", event.source)
                putString("Campaign", event.campaign)
                putString("Price", event.revenue)
            }
        )
    }

    /**
     * Click variant. Only event_action is set, so no account_type is sent.
     */
    fun mapAccountLinkClickEvent(event: AccountLinkClickEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_account_linking",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Sends the id and name of a recommendation clicked on the player page. The matching
     * impression mapper below sends an empty bundle.
     */
    fun mapPlayerRecommendClickEvent(event: ContentGridEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_page_recommend_click",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * Cancel variant. account_type is copied unchanged.
     */
    fun mapAccountLinkCancelEvent(event: AccountTypeChangeEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_account_linking",
            bundle = Bundle().apply {
                putString("event_action", "cancel_link")
                putString("account_type", event.accountType)
            }
        )
    }

    /**
     * Only the event name is logged. The bundle is empty, so no item detail goes with the
     * impression.
     */
    fun mapPlayerRecommendImpressionEvent(event: GroupListEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_page_recommend_impression",
            bundle = Bundle()
        )
    }

    /**
     * Logged with an empty bundle, so the event name alone records the occurrence.
     */
    fun mapFirstTurnOpenEvent(event: FirstTurnOpenEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "first_turn_open",
            bundle = Bundle()
        )
    }

    /**
     * registration_method takes the event's registerType string as it is.
     */
    fun mapRegisterSuccessEvent(event: RegisterEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "register_success",
            bundle = Bundle().apply {
                putString("registration_method", event.registerType)
            }
        )
    }

    /**
     * app_function_app_id has a click variant and a copy_id variant; this mapper builds the click
     * one.
     */
    fun mapAppIdClickEvent(event: AppIdClickEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_app_id",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Every call sends the same click action under app_function_scan.
     */
    fun mapAppScanClickEvent(event: ScanClickEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_scan",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * copy_id variant of app_function_app_id. The event's fields are not read.
     */
    fun mapAppIdCopyEvent(event: AppIdCopyEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_app_id",
            bundle = Bundle().apply {
                putString("event_action", "copy_id")
            }
        )
    }

    /**
     * Sends the content id and name, with the rating stored under the comment_text key.
     */
    fun mapScoreCommentEvent(event: ContentRating): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_score",
            bundle = Bundle().apply {
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
                // The rating is stored as its toString text, so a rating of 4 is sent as "4".
                putString("comment_text", event.rating.toString())
            }
        )
    }

    /**
     * Turns a brightness change into a direction and a percentage of the maximum.
     */
    fun mapBrightnessControlEvent(event: ProgressChangeEvent): FirebaseAnalyticsEventData {
        // Only a strict decrease counts as swipe_down. Equal before and after values are reported
        // as swipe_up.
        val eventAction = if (event.before > event.after) "swipe_down" else "swipe_up"
        // The ratio after/max is scaled by 100 and truncated by toInt. With floating values after
        // 3.0 and max 4.0, this gives 75, sent as "75".
        val brightness = ((event.after / event.max) * 100).toInt().toString()
        return FirebaseAnalyticsEventData(
            eventName = "player_function_light_control",
            bundle = Bundle().apply {
                putString("event_action", eventAction)
                putString("brightness", brightness)
            }
        )
    }

    /**
     * Both the event name and its key are capitalised. Search_text holds the raw query string
     * without trimming.
     */
    fun mapSearchDramaEvent(event: SearchQuery): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "Search_drama",
            bundle = Bundle().apply {
                putString("Search_text", event.searchString)
            }
        )
    }

    /**
     * Unlike the other app_function_chromecast mappers, the click carries svod_status alongside
     * event_action.
     */
    fun mapChromecastClickEvent(event: VipStatusEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_chromecast",
            bundle = Bundle().apply {
                putString("event_action", "click")
                // The VIP flag decides whether the status is reported as "yes" or "no".
                putString("svod_status", if (event.isVIP) "yes" else "no")
            }
        )
    }

    /**
     * Every call sends the same click action under player_function_skip_opening.
     */
    fun mapSkipOpeningClickEvent(event: OpeningVideo): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_skip_opening",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Three mappers share app_function_chromecast: click, link_fail and link_success. Only the
     * click variant adds a status key.
     */
    fun mapChromecastLinkFailEvent(event: ChromecastLinkFailEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_chromecast",
            bundle = Bundle().apply {
                putString("event_action", "link_fail")
            }
        )
    }

    /**
     * Every call sends the same click action under app_function_ticket.
     */
    fun mapTicketClickEvent(event: TicketClickEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_ticket",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * link_success variant of app_function_chromecast, with no further keys.
     */
    fun mapChromecastLinkSuccessEvent(event: ChromecastLinkSuccessEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_chromecast",
            bundle = Bundle().apply {
                putString("event_action", "link_success")
            }
        )
    }

    /**
     * Sends a fixed play action under app_function_trailer, a name separate from
     * trailer_content_effective_play.
     */
    fun mapAppTrailerPlayEvent(event: AppTrailerPlayEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_trailer",
            bundle = Bundle().apply {
                putString("event_action", "play")
            }
        )
    }

    fun mapSimpleClickEvent(event: SimpleClickEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "click")
        throw NullPointerException()
    }

    /**
     * Applies the same direction and percentage rules as mapBrightnessControlEvent, here to volume
     * under player_function_voice_control.
     */
    fun mapVoiceControlEvent(event: PlaybackRangeEvent): FirebaseAnalyticsEventData {
        val eventAction = if (event.before > event.after) "swipe_down" else "swipe_up"
        // toInt truncates the scaled ratio. With floating values after 2.0 and max 3.0, the scaled
        // value is about 66.67, and "66" is sent.
        val volume = ((event.after / event.max) * 100).toInt().toString()
        return FirebaseAnalyticsEventData(
            eventName = "player_function_voice_control",
            bundle = Bundle().apply {
                putString("event_action", eventAction)
                putString("volume", volume)
            }
        )
    }

    fun mapImpressionEvent(event: ImpressionEvent): FirebaseAnalyticsEventData {
        Bundle().putString("event_action", "impression")
        throw NullPointerException()
    }

    /**
     * app_function_continuous_watch has four variants: delete_all, delete_content, select_eps and
     * play. delete_all sends no content fields.
     */
    fun mapDeleteAllWatchEvent(event: WatchRecordsCleared): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_continuous_watch",
            bundle = Bundle().apply {
                putString("event_action", "delete_all")
            }
        )
    }

    /**
     * Removing a single item names the content by both its id and its name.
     */
    fun mapDeleteContentWatchEvent(event: ContentSelection): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_continuous_watch",
            bundle = Bundle().apply {
                putString("event_action", "delete_content")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * This select_eps sends no episode key, unlike the select_eps that mapEpisodeSelectEvent
     * sends.
     */
    fun mapContinuousWatchSelectEvent(event: ContentOpen): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_continuous_watch",
            bundle = Bundle().apply {
                putString("event_action", "select_eps")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * Play variant of app_function_continuous_watch, with the id and name copied unchanged.
     */
    fun mapContinuousWatchPlayEvent(event: ContentAction): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "app_function_continuous_watch",
            bundle = Bundle().apply {
                putString("event_action", "play")
                putString("content_id", event.contentId)
                putString("content_name", event.contentName)
            }
        )
    }

    /**
     * Every call sends the same click action under player_function_cp_cut.
     */
    fun mapCpCutClickEvent(event: CpCutClickEvent): FirebaseAnalyticsEventData {
        return FirebaseAnalyticsEventData(
            eventName = "player_function_cp_cut",
            bundle = Bundle().apply {
                putString("event_action", "click")
            }
        )
    }

    /**
     * Seeks, swipes and drags share player_function_progressbar_control and are told apart only by
     * their action names.
     */
    fun mapProgressbarSeekEvent(event: MilliRange): FirebaseAnalyticsEventData {
        // Only a strictly earlier position counts as rewind. For 60000 before and 30000 after, the
        // action is rewind; equal positions give fast_forward.
        val eventAction = if (event.beforeMilli > event.afterMilli) "rewind" else "fast_forward"
        return FirebaseAnalyticsEventData(
            eventName = "player_function_progressbar_control",
            bundle = Bundle().apply {
                putString("event_action", eventAction)
            }
        )
    }

    /**
     * Swipe variant. A strictly smaller afterMilli gives swipe_left, and anything else, including
     * no movement, gives swipe_right.
     */
    fun mapProgressbarSwipeEvent(event: ProgressbarSwipeEvent): FirebaseAnalyticsEventData {
        val eventAction = if (event.beforeMilli > event.afterMilli) "swipe_left" else "swipe_right"
        return FirebaseAnalyticsEventData(
            eventName = "player_function_progressbar_control",
            bundle = Bundle().apply {
                putString("event_action", eventAction)
            }
        )
    }

    /**
     * Drag variant. A strictly smaller afterMilli gives drag_left, and otherwise drag_right is
     * sent.
     */
    fun mapProgressbarDragEvent(event: ProgressbarDragEvent): FirebaseAnalyticsEventData {
        val eventAction = if (event.beforeMilli > event.afterMilli) "drag_left" else "drag_right"
        return FirebaseAnalyticsEventData(
            eventName = "player_function_progressbar_control",
            bundle = Bundle().apply {
                putString("event_action", eventAction)
            }
        )
    }

    fun mapPendingEvent(event: PendingEvent): FirebaseAnalyticsEventData {
        Bundle()
        throw NullPointerException()
    }
}
