// Stand-in for the app's backend servers (API, member, static-config and CDN hosts): a small HTTP server on loopback.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stands in for the app's backend servers: the API, member, static-config and CDN hosts that the
 * API clients of ClientModule name. It is one HTTP server on loopback that answers the endpoints
 * the jobs call from the data it holds (loaded from seed.json beside this file) and changes as
 * requests come in, in the JSON shapes the app's models read.
 *
 * The app reaches it through EnvInfoProvider.server: every client built by OkHttpClientFactory
 * sends its requests here, with the host its code names in X-Forwarded-Host.
 *
 * Error answers take the shape of app.api.model.ApiErrorResponse ({"code", "message"}): a token
 * listed in "revokedTokens" gets 401 with code 1016, an unknown path 404.
 *
 * Other parts add their endpoints to [routes] and their data to seed.json.
 */
class BackendServer(seed: File = File(SEED_PATH)) : Closeable {

    /** [text], when given, is sent as it stands in place of [body] (the encrypted payloads). */
    class Answer(val status: Int, val body: JsonElement, val text: String? = null)

    /** [bytes] is the body as it came (a multipart form's file is read from it). */
    class Call(val method: String, val path: String, val query: Map<String, String>,
               val headers: Map<String, String>, val body: JsonElement?, val bytes: ByteArray = ByteArray(0))

    private val gson = GsonBuilder().serializeNulls().create()

    /** The data the server holds; handlers read and change it. */
    val data: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** "METHOD /path" (path segments in braces match any one segment) to its handler. */
    private val routes: List<Pair<Regex, (Call, List<String>) -> Answer>> = listOf(
        route("GET /system/forceUpdate") { _, _ -> ok(data["forceUpdate"]) },
        route("POST /v1/ab/divide") { call, _ -> divide(call) },
        route("PUT /user/user") { call, _ -> userStatus(call) },
        route("GET /v1/campaign") { _, _ -> ok(JsonObject().apply { add("data", campaignEnvelope()) }) },
        route("GET /v3/missions") { _, _ -> ok(data["missions"]) },
        route("GET /search/v1/contents/channel/{channel}/sort/{sort}/order/{order}/genre/{genre}") { _, args ->
            channelContents(args[0].toInt())
        },
        route("GET /v1/cms/channels") { _, _ -> channelsWithPlacements() },
        route("GET /account/profile") { _, _ -> profile() },
        route("PATCH /user/watchHistory") { call, _ -> saveWatchRecord(call) },
        route("GET /user/watchHistory") { call, _ -> watchHistory(call) },
        route("PUT /user/favoriteDrama") { call, _ -> saveFavorite(call) },
        route("DELETE /user/favoriteDrama") { call, _ -> removeFavorite(call) },
        route("GET /user/favoriteDrama") { _, _ -> favorites() },
        route("GET /dramas/{dramaId}/favoriteDrama") { _, args ->
            ok(JsonObject().apply { addProperty("isFavoriteDrama", favoriteIds().contains(args[0])) })
        },
        route("GET /v1/voice/{dramaId}") { _, args -> voiceCampaign(args[0]) },
        route("POST /purchase/v1/voucher/redeem") { call, _ -> redeem(call) },
        route("POST /purchase/v2/share-member") { call, _ -> joinSharePlan(call) },
        route("GET /api/v2/yello_point/v4") { _, _ -> ok(data["breakpoints"]) },
        route("PUT /account/push-devices") { call, _ -> registerPushDevice(call) },
        route("DELETE /account/push-devices/{installationId}") { _, args -> deletePushDevice(args[0]) },
        // The smart channels, and a placement's sponsor logos (the seed's "sponsorLogos" under the placement's id)
        route("GET /api/smart_channel") { call, _ ->
            val logos = data.getAsJsonObject("sponsorLogos")?.get(call.query["placement_id"].orEmpty())?.deepCopy()
            // a logo under /media/ is served here
            logos?.asJsonArray?.forEach { logo ->
                val image = logo.asJsonObject.getAsJsonObject("templateMetadata")?.getAsJsonObject("logo")
                image?.get("url")?.asString?.takeIf { it.startsWith("/") }?.let { image.addProperty("url", url.trimEnd('/') + it) }
            }
            ok(JsonObject().apply { add("data", logos ?: data["smartChannel"]) })
        },
        route("GET /v2/recommend/clips") { call, _ -> recommendedClips(call.query["dramaId"]) },
        // The member's coupon (api.coupon.CouponApi, read by app.coupon.CouponRepositoryImpl): the seed's "coupon".
        route("GET /coupon") { _, _ -> ok(data["coupon"]) },
        // The drama list the search index is built from (app.drama.api.RemoteDramaApi.getDramaList): the seed's series.
        route("GET /drama/list") { _, _ -> ok(JsonObject().apply { add("data", data["series"]) }) },
        // Participant screen (repository.DramaRepository.franchiseDramas): the series whose page (seed "seriesPages")
        // names the actor; an actor that no page names is unknown.
        route("GET /drama/franchise/{actorId}") { _, args -> franchiseDramas(args[0].toInt()) },
        route("GET /dramas/{dramaId}/userTag") { _, args -> ok(userTags(args[0])) },
        route("POST /dramas/{dramaId}/userTag") { call, args -> createUserTags(args[0], call) },
        route("GET /purchase/v2/package/{packageId}") { _, args -> purchasePackage(args[0]) },
        route("GET /v1/cms/homepage") { _, _ -> homepage() },
        route("POST /v1/playbackAuth") { call, _ -> playbackAuth(call) },
        // tabs: the news of the Information tab (NewsApi), the page that start and limit ask for
        route("GET /news") { call, _ ->
            val start = call.query["start"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
            val page = com.google.gson.JsonArray()
            data.getAsJsonArray("news").drop(start).take(limit).forEach(page::add)
            ok(JsonObject().apply { add("datas", page) })
        },
        // Remote Config's fetch request (RemoteConfigManager, through its Firebase stand-in)
        route("POST /v1/projects/{project}/namespaces/firebase:fetch") { _, _ ->
            ok(JsonObject().apply { add("entries", data["remoteConfig"]); addProperty("state", "UPDATE") })
        },
        // The encrypted payloads: a series' info and an episode's part info (RemoteDramaApi),
        // playback info (RemotePlaybackApi) and mission progress (SyriRenImpl)
        route("GET /drama/info/{dramaId}") { _, args -> dramaInfo(args[0]) },
        route("GET /drama/episode/{dramaId}/{episodeId}") { _, args -> episodeInfo(args[0], args[1].toInt()) },
        route("GET /api/playback/{dramaId}/{eps}/{file}") { _, args -> playback(args[0], args[1].toInt()) },
        route("GET /v1/{accountId}/mission/{missionId}") { _, args -> missionProgress(args[1]) },
        // The analytics client's batch upload (app.analytics.Ampli on the Amplitude SDK): its events are kept
        route("POST /2/httpapi") { call, _ -> keepAnalyticsEvents(call) },
        // The action log (app.actionlog.ActionLogUploader, at the paths the app's settings EnvInfoProvider.actionLogTokenPath
        // and actionLogTargetPath give; a run points them at these two): a token is issued for an "X-Api-Key" and
        // kept in "actionLogTokens"; an upload with an issued token in "Authorization" has its batch kept in
        // "actionLogBatches", one without gets 401.
        route("POST /action-log/token") { call, _ ->
            if (call.headers["x-api-key"].isNullOrBlank()) return@route error(401, 401, "missing api key")
            val token = java.util.UUID.randomUUID().toString()
            (data.getAsJsonArray("actionLogTokens") ?: com.google.gson.JsonArray().also { data.add("actionLogTokens", it) }).add(token)
            ok(JsonObject().apply { addProperty("token", token) })
        },
        route("POST /action-log/records") { call, _ ->
            val token = call.headers["authorization"]
            if (data.getAsJsonArray("actionLogTokens")?.any { it.asString == token } != true) {
                return@route error(401, 401, "invalid token")
            }
            val batch = call.body?.asJsonObject ?: return@route error(400, 400, "missing batch")
            (data.getAsJsonArray("actionLogBatches") ?: com.google.gson.JsonArray().also { data.add("actionLogBatches", it) }).add(batch)
            ok(JsonObject())
        },
        // The operation log (analytics.HttpEventTracker, at the path the app's setting
        // EnvInfoProvider.operationLogTargetPath gives; a run points it at this one): each log event is kept in
        // "operationLogs".
        route("POST /operation-log/events") { call, _ ->
            val event = call.body?.asJsonObject ?: return@route error(400, 400, "missing log event")
            list("operationLogs").add(event)
            ok(JsonObject())
        },
        // Parse (the push receiver's SDK, which App starts at the path of the setting EnvInfoProvider.parseServerPath; a
        // run points it at "parse/"): the push opens it tracks (ParseAnalytics) are kept in "parseAppOpened". Parse's
        // start asks for nothing.
        route("POST /parse/events/AppOpened") { call, _ ->
            list("parseAppOpened").add(call.body ?: return@route error(400, 400, "missing event"))
            ok(JsonObject())
        },
        // The feature flag fetch (AmplitudeFeatureFlagProvider through its Experiment client stand-in): each flag
        // of "featureFlags" gives its variant {"key", "payload"}; a flag that lists "contentIds" gives it only
        // when the user's "content_id" property is one of them. A flag with no variant for the user is left out.
        route("GET /v1/vardata") { call, _ ->
            val properties = call.query["user_properties"]?.let { JsonParser.parseString(it).asJsonObject }
            val contentId = properties?.get("content_id")?.asString
            val variants = JsonObject()
            data.getAsJsonObject("featureFlags")?.entrySet()?.forEach { (flagKey, flag) ->
                val contentIds = flag.asJsonObject.getAsJsonArray("contentIds")
                if (contentIds == null || contentIds.any { it.asString == contentId }) {
                    variants.add(flagKey, JsonObject().apply {
                        add("key", flag.asJsonObject["key"])
                        flag.asJsonObject["payload"]?.let { add("payload", it) }
                    })
                }
            }
            ok(variants)
        },
        // acct: e-mail sign-in (MemberApiClient.loginWithEmail) with the member's e-mail and password gives the
        // member's tokens (app.api.model2.ApiAuth), other credentials 401; the member's subscription order status
        // (PurchaseService.fetchStatus) is "subscriptionOrder" (api.model5.ApiOwnershipEnvelop), empty when absent.
        route("POST /auth/local") { call, _ ->
            val member = data.getAsJsonObject("member")
            val body = call.body?.asJsonObject
            if (body?.get("email") != member["email"] || body?.get("password") != member["password"]) {
                return@route error(401, 401, "Wrong e-mail or password")
            }
            ok(JsonObject().apply {
                add("accountId", member["id"])
                add("access_token", member["accessToken"])
                addProperty("existed", true)
            })
        },
        route("GET /purchase/v2/order/subscription") { _, _ -> ok(data["subscriptionOrder"]) },
        // The older member sign-in module (chocomembersso ChocoMemberService, on the seed's "member"): a password
        // reset for the member's e-mail (kept in "passwordResets"; another e-mail gets 404), a new access token for
        // the member's current one (the old one is revoked), sign-out (the token is revoked), and a TV code
        // authorised by the signed-in app (MemberApi.checkUserCode; kept in "authorizedDevices").
        route("POST /account/forgot_password") { call, _ ->
            val email = call.body?.asJsonObject?.get("email")
            if (email != data.getAsJsonObject("member")["email"]) return@route error(404, 404, "No member with this e-mail")
            list("passwordResets").add(email)
            ok(JsonObject())
        },
        // The verification e-mail sent again to the signed-in member (EditProfileViewModel's resend; kept in
        // "verificationEmailResends").
        route("POST /account/verify_email/resend") { _, _ ->
            list("verificationEmailResends").add(data.getAsJsonObject("member")["email"])
            ok(JsonObject())
        },
        route("POST /auth/token/refresh") { call, _ ->
            val member = data.getAsJsonObject("member")
            if (call.headers["authorization"]?.removePrefix("Bearer ") != member["accessToken"].asString) {
                return@route error(401, 401, "Unknown token")
            }
            list("revokedTokens").add(member["accessToken"])
            member.addProperty("accessToken", java.util.UUID.randomUUID().toString())
            ok(JsonObject().apply { add("accountId", member["id"]); add("access_token", member["accessToken"]) })
        },
        route("POST /auth/token/revoke") { call, _ ->
            val token = call.headers["authorization"]?.removePrefix("Bearer ") ?: return@route error(401, 401, "No token")
            list("revokedTokens").add(token)
            ok(JsonObject())
        },
        route("POST /auth/device/authorize") { call, _ ->
            val code = call.body?.asJsonObject?.get("user_code") ?: return@route error(400, 400, "user_code is required")
            list("authorizedDevices").add(code)
            ok(JsonObject())
        },
        // The dramas related to a drama (RelatedDramaApi, a drama.FeedSection): the other series of the seed
        route("GET /v1/cms/related-dramas") { call, _ ->
            val datas = com.google.gson.JsonArray()
            data.getAsJsonArray("series").map { it.asJsonObject }
                .filter { it["drama_id"].asString != call.query["dramaId"] }
                .forEach { series ->
                    datas.add(JsonObject().apply {
                        add("dramaId", series["drama_id"])
                        add("name", series["name"])
                        add("posterUrl", series["poster_url"])
                        add("svod", series["svod"])
                    })
                }
            ok(JsonObject().apply { add("datas", datas) })
        },
        // What the screens opened from the router ask for. An episode's stream (RemoteDramaApi.getEpisodeStream:
        // partInfo encrypted with the "episode" key, ApiEpisodeInfoEnvelope2) points at the short DASH stream under
        // /media/ (stubs/backend/media, served by serveMedia); the live channels (DravoVexApi) schedule the seed's
        // episodes; the release schedule (a FeedSection), a channel with its filter (ApiChannel), the package groups,
        // the widget's video count, the smart-channel ads, the member's policies, child lock and LINE unbinding, the
        // search ranks (ApiSearchEnvelope) and a voucher's status (9010 once redeemed) come from the seed.
        route("GET /drama/stream") { call, _ -> episodeStream(call.query["dramaKey"].orEmpty(), call.query["episodeNo"]?.toIntOrNull() ?: 0) },
        route("GET /v1/fast/channels") { _, _ -> ok(com.google.gson.JsonArray().apply { data.getAsJsonArray("fastChannels").forEach { add(fastChannel(it.asJsonObject)) } }) },
        route("GET /v1/fast/channels/{fastId}/info") { _, args ->
            val channel = data.getAsJsonArray("fastChannels").map { it.asJsonObject }.firstOrNull { it["id"].asString == args[0] }
                ?: return@route error(404, 404, "Unknown channel ${args[0]}")
            ok(fastChannel(channel).apply { remove("id") })
        },
        // The filter screen's request with no genre chosen (an empty last segment)
        route("GET /search/v1/contents/channel/{channel}/sort/{sort}/order/{order}/genre/") { _, args -> channelContents(args[0].toInt()) },
        route("GET /v1/cms/release-schedule") { _, _ -> ok(data["releaseSchedule"]) },
        route("GET /content/v2/channels/{channelId}") { _, args ->
            val channel = data.getAsJsonArray("channels").map { it.asJsonObject }.firstOrNull { it["id"].asString == args[0] }
                ?: return@route error(404, 404, "Unknown channel ${args[0]}")
            ok(JsonObject().apply { add("data", channel.deepCopy().apply { add("filter", data["channelFilter"]) }) })
        },
        route("GET /purchase/v2/package-groups") { _, _ ->
            val groups = com.google.gson.JsonArray()
            data.getAsJsonArray("packageGroups").map { it.asJsonObject }.forEach { group ->
                groups.add(group.deepCopy().apply {
                    val ids = getAsJsonArray("packageIds").map { it.asInt }
                    remove("packageIds")
                    add("packages", com.google.gson.JsonArray().apply {
                        data.getAsJsonArray("packages").map { it.asJsonObject }.filter { it["id"].asInt in ids }.forEach { add(it) }
                    })
                })
            }
            ok(JsonObject().apply { add("data", groups) })
        },
        route("GET /widget/videos/count") { _, _ -> ok(data["livebuyVideos"]) },
        route("GET /account/policies") { _, _ -> ok(JsonObject().apply { add("data", data["policies"]) }) },
        route("GET /account/child-lock") { _, _ -> ok(data["childLock"]) },
        route("POST /account/unbind/line") { _, _ ->
            data.getAsJsonObject("member").remove("lineId")
            ok(JsonObject().apply { addProperty("status", "SUCCESS") })
        },
        route("GET /drama/homeConfig") { _, _ ->
            val ranks = com.google.gson.JsonArray()
            data.getAsJsonArray("series").map { it.asJsonObject }.sortedByDescending { it["total_views"].asInt }.forEach { series ->
                ranks.add(JsonObject().apply {
                    add("id", series["drama_id"])
                    add("name", series["name"])
                    add("posterUrl", series["poster_url"])
                    add("verticalPosterUrl", series["vertical_poster"])
                    add("areaId", series["channelId"])
                })
            }
            ok(JsonObject().apply { add("topSearch", ranks); add("weeklyRank", ranks); add("searchRank", ranks) })
        },
        // The products on sale, the purchase page's offers (PurchaseApi.getProducts, ApiProduct): the seed's "purchasedProducts"
        route("GET /v1/purchase/product") { _, _ -> ok(JsonObject().apply { add("data", data["purchasedProducts"]) }) },
        // Billing: a store purchase the app syncs (PurchaseApi.verifyGooglePlayReceipt, ApiBodySyncPurchase) is
        // kept in "storeReceipts" when its package offers its sku, and answered with a message (ApiResponse of
        // ApiMessage). The store is not asked about the token (it is not rebuilt), so no ownership is granted.
        route("POST /purchase/v2/googleplay/verify-receipt") { call, _ ->
            val body = call.body?.asJsonObject ?: return@route error(400, 400, "body is required")
            val pkg = data.getAsJsonArray("packages").map { it.asJsonObject }.firstOrNull { it["id"].asString == body["packageId"]?.asString }
                ?: return@route error(404, 404, "Unknown package ${body["packageId"]}")
            val skus = pkg.getAsJsonArray("items")?.flatMap { it.asJsonObject.getAsJsonArray("offers") }?.map { it.asJsonObject["sku"].asString }
            if (skus == null || body["sku"]?.asString !in skus) return@route error(400, 400, "Package ${pkg["id"]} offers no ${body["sku"]}")
            list("storeReceipts").add(body)
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("title", pkg["name"])
                    addProperty("message", "Your purchase is received and is being verified")
                })
            })
        },
        route("POST /purchase/v1/voucher/status") { call, _ ->
            val code = call.body?.asJsonObject?.get("code")?.asString
            if (list("redeemedVouchers").any { it.asString == code }) ok(JsonObject().apply { addProperty("code", 9010) })
            else error(400, 9001, "Unknown voucher $code")
        },
        // Joining a mission (MissionService.joinMission, the Missions page's join): the seed's mission turns
        // "ready_to_start" and the request is kept in "missionJoins"; an unknown mission gets 404.
        route("POST /v3/missions/join") { call, _ ->
            val body = call.body?.asJsonObject ?: return@route error(400, 400, "body is required")
            val mission = data.getAsJsonArray("missions").map { it.asJsonObject }
                .firstOrNull { it["id"] == body["missionId"] } ?: return@route error(404, 404, "Unknown mission")
            mission.addProperty("status", "ready_to_start")
            list("missionJoins").add(body)
            ok(JsonObject().apply { add("status", mission["status"]) })
        },
        // The series page: the member's rating of a series (app.rating.api.RatingApi; the seed's "ratings"), a
        // tag the member agrees with (DramaUserTagApi.updateUserTag) counted once more, and
        route("GET /dramas/{dramaId}/rating") { _, args -> ok(ratingOf(args[0])) },
        route("PATCH /dramas/{dramaId}/rating") { call, args -> rate(args[0], call) },
        route("PATCH /dramas/{dramaId}/userTag") { call, args -> likeUserTags(args[0], call) },
        // The comment screens (repository.CommentRepository): a series' comments page by page ("pinned=true":
        // its pinned ones), a comment's replies page by page, posting and deleting comments and replies (kept in the
        // seed's "comments", by series), blocking a comment's author (kept in "commentBlocks", whose comments then
        // leave the pages) and whether the member's blacklist is in force.
        route("GET /comments/dramas/{dramaId}/comments") { call, args ->
            val pinned = call.query["pinned"] == "true"
            page(call, "/comments/dramas/${args[0]}/comments", comments(args[0]).filter { (it.asJsonObject["pinned"]?.asBoolean ?: false) == pinned })
        },
        route("POST /comments/dramas/{dramaId}/comments") { call, args -> postMessage(comments(args[0]), call, null) },
        route("DELETE /comments/dramas/{dramaId}/comments/{commentId}") { _, args -> deleteMessage(comments(args[0]), args[1]) },
        route("GET /comments/dramas/{dramaId}/comments/{commentId}/replies") { call, args ->
            val comment = commentOf(args[0], args[1]) ?: return@route error(404, 404, "Unknown comment ${args[1]}")
            page(call, "/comments/dramas/${args[0]}/comments/${args[1]}/replies", comment.getAsJsonArray("replies").toList())
        },
        route("POST /comments/dramas/{dramaId}/comments/{commentId}/replies") { call, args ->
            val comment = commentOf(args[0], args[1]) ?: return@route error(404, 404, "Unknown comment ${args[1]}")
            postMessage(comment.getAsJsonArray("replies"), call, args[1]).also {
                comment.addProperty("repliesCount", comment.getAsJsonArray("replies").size())
            }
        },
        route("DELETE /comments/dramas/{dramaId}/comments/{commentId}/replies/{replyId}") { _, args ->
            val comment = commentOf(args[0], args[1]) ?: return@route error(404, 404, "Unknown comment ${args[1]}")
            deleteMessage(comment.getAsJsonArray("replies"), args[2]).also {
                comment.addProperty("repliesCount", comment.getAsJsonArray("replies").size())
            }
        },
        route("POST /comments/blacklist") { call, _ ->
            val userId = call.body?.asJsonObject?.get("userId") ?: return@route error(400, 400, "userId is required")
            if (!list("commentBlocks").contains(userId)) list("commentBlocks").add(userId)
            ok(JsonObject())
        },
        route("GET /comments/blacklist") { _, _ -> ok(JsonObject().apply { addProperty("isActive", list("commentBlocks").size() > 0) }) },
        // the member's watch records of one series (WatchHistoryApi.getDramaWatchHistory), from those the app saved
        route("GET /dramas/{dramaId}/watchHistory") { call, args ->
            val mine = watchRecords().map { it.asJsonObject }.filter {
                it["chocomemberId"]?.asString == call.query["chocomemberId"] && it["dramaId"]?.asString == args[0]
            }
            ok(JsonObject().apply { add("watchHistory", com.google.gson.JsonArray().apply { mine.forEach { add(it) } }) })
        },
        // The home tab's first page. The dramas of the picked preferences (ContentApi.getPreferredDramas,
        // drama.DramaListResponse): the series whose channel's name, in lower case, is one of the options, all of
        // them when none is picked, at most "limit".
        route("GET /v1/cms/preferred-dramas") { call, _ ->
            val options = call.query["options"].orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
            val channels = data.getAsJsonArray("channels").map { it.asJsonObject }
            val picked = com.google.gson.JsonArray()
            data.getAsJsonArray("series").map { it.asJsonObject }
                .filter { drama ->
                    options.isEmpty() || channels.any { it["id"].asInt == drama["channelId"].asInt && it["name"].asString.lowercase() in options }
                }
                .take(call.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE)
                .forEach { drama ->
                    picked.add(JsonObject().apply {
                        addProperty("dramaId", drama["drama_id"].asString.toInt())
                        add("name", drama["name"])
                        add("svod", drama["svod"])
                        add("posterUrl", drama["poster_url"])
                        add("verticalPosterUrl", drama["vertical_poster"])
                    })
                }
            ok(JsonObject().apply { add("datas", picked) })
        },
        // The smart channel strips of a placement (QuavoNiaApi, api.quavonia.ApiQuavoNia): the seed's
        // "smartChannelAds" under the placement's id; another placement gets the seed's "smartChannel".
        route("GET /api/smart_channel/ad") { call, _ ->
            val ads = data.getAsJsonObject("smartChannelAds")?.get(call.query["placement_id"].orEmpty())
            ok(JsonObject().apply { add("data", ads ?: data["smartChannel"]) })
        },
        // The renewal reminder's eligibility (SubscriptionResumptionApi, app.renewal.model.ApiRenewalEligibility): the
        // member's plan ("memberPlan") while the member is VIP, else not shown.
        route("GET /purchase/v2/subscription/resumption") { _, _ ->
            val plan = data.getAsJsonObject("memberPlan")
            if (plan == null || data.getAsJsonObject("member")["isVip"]?.asBoolean != true) {
                return@route ok(JsonObject().apply { addProperty("isShow", false) })
            }
            ok(plan.deepCopy().apply { addProperty("isShow", true) })
        },
        // The episode player: the child lock's PIN check (AccountService.verifyChildLock): 200 for the seed
        // childLock's "pin", else 403; its switch (updateChildLock) sets "isEnabled" and, when given, the pin.
        route("POST /account/child-lock/verify") { call, _ ->
            val pin = data.getAsJsonObject("childLock")["pin"]
            if (pin != null && call.body?.asJsonObject?.get("pin") == pin) ok(JsonObject()) else error(403, 403, "Wrong PIN")
        },
        route("PATCH /account/child-lock") { call, _ ->
            val lock = data.getAsJsonObject("childLock")
            val body = call.body?.asJsonObject ?: return@route error(400, 400, "body is required")
            body["isEnabled"]?.takeIf { !it.isJsonNull }?.let { lock.add("isEnabled", it) }
            body["pin"]?.takeIf { !it.isJsonNull }?.let { lock.add("pin", it); lock.addProperty("isPinSet", true) }
            ok(JsonObject().apply { add("isEnabled", lock["isEnabled"]); add("isPinSet", lock["isPinSet"]) })
        },
        // The GIF maker's upload (activity.VideoTrimmerActivity, to the GIF host): the multipart form's "file" is
        // kept in "gifUploads" by its name and size with the id it is given, answered as {"data": {"id"}}.
        route("POST /v1/gifs") { call, _ -> uploadGif(call) },
    )

    val port: Int get() = server.address.port

    /** The base URL to give EnvInfoProvider.server. */
    val url: String get() = "http://127.0.0.1:$port/"

    fun start(): BackendServer {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    override fun close() {
        server.stop(0)
    }

    private fun route(spec: String, handler: (Call, List<String>) -> Answer): Pair<Regex, (Call, List<String>) -> Answer> {
        val (method, path) = spec.split(" ", limit = 2)
        val pattern = Regex.escape(path).replace(Regex("\\{[^}]+\\}"), "\\\\E([^/]+)\\\\Q")
        return Regex("$method $pattern") to handler
    }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod == "GET" && exchange.requestURI.path.startsWith("/media/")) return serveMedia(exchange)
        val answer = try {
            answer(read(exchange))
        } catch (e: Exception) {
            error(500, 500, e.toString())
        }
        val bytes = (answer.text ?: gson.toJson(answer.body)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (answer.text != null) "text/plain; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun read(exchange: HttpExchange): Call {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val bytes = exchange.requestBody.readBytes()
        val text = bytes.toString(Charsets.UTF_8)
        val multipart = headers["content-type"].orEmpty().startsWith("multipart/")
        val body = if (text.isBlank() || multipart) null else JsonParser.parseString(text)
        return Call(exchange.requestMethod, exchange.requestURI.path, query, headers, body, bytes)
    }

    @Synchronized
    fun answer(call: Call): Answer {
        val token = call.headers["authorization"]
        if (token != null && data.getAsJsonArray("revokedTokens").any { it.asString == token }) {
            return error(401, 1016, "The access token is no longer valid")
        }
        // A static file held in "files" (configs, CDN documents) is served as it stands.
        data.getAsJsonObject("files")[call.path]?.let { if (call.method == "GET") return ok(it) }
        val key = "${call.method} ${call.path}"
        for ((pattern, handler) in routes) {
            val match = pattern.matchEntire(key) ?: continue
            return handler(call, match.groupValues.drop(1))
        }
        return error(404, 404, "Not found: $key")
    }

    /** The member's group in an experiment: drawn once from the experiment's groups, then kept. */
    private fun divide(call: Call): Answer {
        val expId = call.body?.asJsonObject?.get("expId")?.asString
            ?: return error(400, 400, "expId is required")
        val experiment = data.getAsJsonObject("experiments")[expId]?.asJsonObject
            ?: return error(404, 404, "Unknown experiment $expId")
        val assignments = data.getAsJsonObject("assignments")
        val memberId = data.getAsJsonObject("member")["id"].asString
        val key = "$memberId/$expId"
        val group = assignments[key]?.asString ?: experiment.getAsJsonArray("groups").let { groups ->
            groups[Math.floorMod(key.hashCode(), groups.size())].asString
        }.also { assignments.addProperty(key, it) }
        return ok(JsonObject().apply {
            addProperty("group", group)
            add("expiresInSeconds", experiment["expiresInSeconds"])
        })
    }

    private fun userStatus(call: Call): Answer {
        val member = data.getAsJsonObject("member")
        return if (call.headers["authorization"] == member["accessToken"].asString) {
            ok(JsonObject().apply { addProperty("status", "SUCCESS") })
        } else {
            error(401, 1019, "Access token is invalid")
        }
    }

    /** The series of a channel, in the search service's answer (ApiFilterResult). */
    private fun channelContents(channelId: Int): Answer {
        val contents = com.google.gson.JsonArray()
        data.getAsJsonArray("series").map { it.asJsonObject }
            .filter { it["channelId"].asInt == channelId }
            .forEach { series ->
                contents.add(JsonObject().apply {
                    add("contentId", series["drama_id"])
                    addProperty("type", "drama")
                    add("name", series["name"])
                    add("landscapePosterUrl", series["poster_url"])
                    add("portraitPosterUrl", series["vertical_poster"])
                })
            }
        return ok(JsonObject().apply {
            addProperty("code", 0)
            addProperty("msg", "ok")
            addProperty("total", contents.size())
            addProperty("took", 0)
            add("data", contents)
        })
    }

    /** The member, in the account service's profile shape (api.model2.Profile). */
    private fun profile(): Answer {
        val member = data.getAsJsonObject("member")
        return ok(JsonObject().apply {
            add("AccountId", member["id"])
            add("name", member["name"])
            add("email", member["email"])
            add("isAppNoAds", member["isVip"])
            add("ownerships", member["ownerships"])
        })
    }

    private fun watchRecords(): com.google.gson.JsonArray =
        data.getAsJsonArray("watchHistory") ?: com.google.gson.JsonArray().also { data.add("watchHistory", it) }

    /** Keeps the member's latest position in an episode: one record per member and series. */
    private fun saveWatchRecord(call: Call): Answer {
        val body = call.body?.asJsonObject ?: return error(400, 400, "body is required")
        val records = watchRecords()
        records.removeAll { it.asJsonObject["chocomemberId"] == body["chocomemberId"] && it.asJsonObject["dramaId"] == body["dramaId"] }
        // updatedAt in the date pattern of the app's Gson (GsonProvider)
        val now = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sssZ", java.util.Locale.US).format(java.util.Date())
        records.add(body.deepCopy().apply { addProperty("updatedAt", now) })
        return ok(JsonObject().apply { addProperty("status", "SUCCESS") })
    }

    /** A page of the member's watch records, latest saved first (ApiPageableData). */
    private fun watchHistory(call: Call): Answer {
        val start = call.query["start"]?.toInt() ?: 0
        val mine = watchRecords().map { it.asJsonObject }
            .filter { it["chocomemberId"]?.asString == call.query["chocomemberId"] }
            .reversed()
        val limit = call.query["limit"]?.toInt() ?: mine.size
        val page = com.google.gson.JsonArray().apply { mine.drop(start).take(limit).forEach { add(it) } }
        return ok(JsonObject().apply {
            addProperty("start", start)
            addProperty("limit", limit)
            addProperty("total", mine.size)
            add("data", page)
        })
    }

    /** A list that the server creates on first use and keeps in [data]. */
    private fun list(name: String): com.google.gson.JsonArray =
        data.getAsJsonArray(name) ?: com.google.gson.JsonArray().also { data.add(name, it) }

    private fun favoriteIds(): List<String> = list("favorites").map { it.asString }

    private fun saveFavorite(call: Call): Answer {
        val dramaId = call.body?.asJsonObject?.get("dramaId") ?: return error(400, 400, "dramaId is required")
        if (!favoriteIds().contains(dramaId.asString)) list("favorites").add(dramaId)
        return ok(JsonObject().apply { addProperty("status", "SUCCESS") })
    }

    private fun removeFavorite(call: Call): Answer {
        val removed = list("favorites").removeAll { it.asString == call.query["dramaId"] }
        return ok(JsonObject().apply { addProperty("status", if (removed) "SUCCESS" else "FAIL") })
    }

    /** The member's favourite series (ApiPageableData of ApiFavorite), in the order they were added. */
    private fun favorites(): Answer {
        val series = data.getAsJsonArray("series").map { it.asJsonObject }
        val page = com.google.gson.JsonArray()
        favoriteIds().forEach { id ->
            val drama = series.firstOrNull { it["drama_id"].asString == id } ?: return@forEach
            page.add(JsonObject().apply {
                addProperty("DramaId", id)
                add("Drama", JsonObject().apply {
                    add("posterUrl", drama["poster_url"])
                    add("verticalPosterUrl", drama["vertical_poster"])
                })
            })
        }
        return ok(JsonObject().apply { addProperty("total", page.size()); add("data", page) })
    }

    /** A series' voice campaign; code 2010 when the series has none. */
    private fun voiceCampaign(dramaId: String): Answer {
        val campaign = data.getAsJsonObject("voiceCampaigns")[dramaId]
            ?: return ok(JsonObject().apply { addProperty("code", 2010); addProperty("message", "No campaign") })
        // The voice file, a path on this server, is made a whole URL (the dialog's player fetches it).
        val answer = campaign.asJsonObject.deepCopy().apply {
            get("file")?.asString?.takeIf { it.startsWith("/") }?.let { addProperty("file", url.trimEnd('/') + it) }
        }
        return ok(JsonObject().apply { addProperty("code", 0); add("data", answer) })
    }

    /**
     * Redeems a voucher once and keeps its code in "redeemedVouchers": a used or unknown code gets 400 with the
     * voucher error code 9001 (this stand-in's choice of the app's 9001-9009, whose message the screen shows).
     */
    private fun redeem(call: Call): Answer {
        val code = call.body?.asJsonObject?.get("code")?.asString ?: return error(400, 400, "code is required")
        if (list("redeemedVouchers").any { it.asString == code }) return error(400, 9001, "The code $code has already been used")
        val voucher = data.getAsJsonObject("vouchers").remove(code) ?: return error(400, 9001, "Unknown voucher $code")
        list("redeemedVouchers").add(code)
        return ok(voucher)
    }

    /**
     * Joins the shared plan of an invite code in the seed's "shareInvites" once, keeping the code in "shareMembers";
     * a used or unknown code gets 400 with 9249, the code the join screen reads as an expired link.
     */
    private fun joinSharePlan(call: Call): Answer {
        val code = call.body?.asJsonObject?.get("inviteCode")?.asString ?: return error(400, 400, "inviteCode is required")
        if (!list("shareInvites").remove(com.google.gson.JsonPrimitive(code))) return error(400, 9249, "The invite $code has expired")
        list("shareMembers").add(code)
        return ok(JsonObject())
    }

    private fun registerPushDevice(call: Call): Answer {
        val body = call.body?.asJsonObject ?: return error(400, 400, "body is required")
        list("pushDevices").removeAll { it.asJsonObject["installation_id"] == body["installation_id"] }
        list("pushDevices").add(body)
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    private fun deletePushDevice(installationId: String): Answer {
        val removed = list("pushDevices").removeAll { it.asJsonObject["installation_id"].asString == installationId }
        return ok(JsonObject().apply { addProperty("success", removed) })
    }

    /** Clips of the series asked for (ApiClipsResponse); with no series asked for (the Clips tab's feed), every clip. */
    private fun recommendedClips(dramaId: String?): Answer {
        val items = com.google.gson.JsonArray()
        data.getAsJsonArray("clips").map { it.asJsonObject }.filter { dramaId.isNullOrEmpty() || it["dramaId"].asString == dramaId }.forEach { clip ->
            // A clip's "video" (a file under /media/) is its videoUrl on this server
            items.add(clip.deepCopy().apply { clip["video"]?.let { addProperty("videoUrl", "${url}media/${it.asString}") } })
        }
        return ok(JsonObject().apply { add("items", items) })
    }

    /** The member's tags of a series, as ApiDramaTagsEnvelope. */
    private fun userTags(dramaId: String): JsonObject {
        val tags = data.getAsJsonObject("userTags")
        return tags.getAsJsonObject(dramaId) ?: JsonObject().apply {
            add("user", com.google.gson.JsonArray())
            // The series' tags of the seed's series page
            seriesPage(dramaId)?.getAsJsonObject("tags")?.entrySet()?.forEach { (key, value) -> add(key, value.deepCopy()) }
            tags.add(dramaId, this)
        }
    }

    // The series page

    /** The seed's "seriesPages" entry of a series: its details, trailers, behind-the-scenes videos and tags. */
    private fun seriesPage(dramaId: String): JsonObject? = data.getAsJsonObject("seriesPages")?.getAsJsonObject(dramaId)

    /** [value] with each "link" that is a path on this server made a whole URL (the players fetch them). */
    private fun withServerLinks(value: JsonElement): JsonElement = when {
        value.isJsonArray -> com.google.gson.JsonArray().apply { value.asJsonArray.forEach { add(withServerLinks(it)) } }
        value.isJsonObject -> JsonObject().apply {
            value.asJsonObject.entrySet().forEach { (key, item) ->
                if (key == "link" && item.isJsonPrimitive && item.asString.startsWith("/")) {
                    addProperty(key, url.trimEnd('/') + item.asString)
                } else {
                    add(key, withServerLinks(item))
                }
            }
        }
        else -> value
    }

    /** The member's rating of a series with the series' average and count (ApiRatingEnvelope). */
    private fun ratingOf(dramaId: String): JsonObject {
        val ratings = data.getAsJsonObject("ratings")
        return ratings.getAsJsonObject(dramaId) ?: JsonObject().apply {
            addProperty("rating", 0f)
            addProperty("average", 0f)
            addProperty("count", 0)
            ratings.add(dramaId, this)
        }
    }

    /** Keeps the member's new rating and counts it into the average (ApiSimpleStatusResponse). */
    private fun rate(dramaId: String, call: Call): Answer {
        val rating = call.body?.asJsonObject?.get("rating")?.asFloat ?: return error(400, 400, "rating is required")
        val entry = ratingOf(dramaId)
        val previous = entry["rating"].asFloat
        val count = entry["count"].asInt
        val sum = entry["average"].asFloat * count - previous + rating
        val newCount = if (previous == 0f) count + 1 else count
        entry.addProperty("rating", rating)
        entry.addProperty("count", newCount)
        entry.addProperty("average", sum / newCount)
        return ok(JsonObject().apply { addProperty("status", "success") })
    }

    /** The tags of [call]'s "ids" become liked by the member, each counted once more; answers the series' tags. */
    private fun likeUserTags(dramaId: String, call: Call): Answer {
        val envelope = userTags(dramaId)
        val ids = call.body?.asJsonObject?.getAsJsonArray("ids")?.map { it.asInt }.orEmpty()
        listOf("user", "top", "other").forEach { group ->
            envelope.getAsJsonArray(group)?.map { it.asJsonObject }?.filter { it["id"].asInt in ids }?.forEach { tag ->
                if (tag["isLike"]?.asBoolean != true) {
                    tag.addProperty("isLike", true)
                    tag.addProperty("count", tag["count"].asInt + 1)
                }
            }
        }
        return ok(envelope)
    }

    /** Adds the member's new tags (titles) to the series and answers with its tags. */
    private fun createUserTags(dramaId: String, call: Call): Answer {
        val envelope = userTags(dramaId)
        val user = envelope.getAsJsonArray("user")
        call.body?.asJsonObject?.getAsJsonArray("titles")?.forEach { title ->
            user.add(JsonObject().apply {
                addProperty("id", user.size() + 1)
                add("title", title)
                addProperty("count", 1)
                addProperty("isCreator", true)
            })
        }
        return ok(envelope)
    }

    // The comment screens

    /** A series' comments, oldest first; the server creates the list on first use. */
    private fun comments(dramaId: String): com.google.gson.JsonArray {
        val all = data.getAsJsonObject("comments") ?: JsonObject().also { data.add("comments", it) }
        return all.getAsJsonArray(dramaId) ?: com.google.gson.JsonArray().also { all.add(dramaId, it) }
    }

    private fun commentOf(dramaId: String, commentId: String): JsonObject? =
        comments(dramaId).map { it.asJsonObject }.firstOrNull { it["id"].asString == commentId }

    /** One page ("offset", "limit", 20 by default) of [items] whose authors the member hasn't blocked, with the next page's link. */
    private fun page(call: Call, path: String, items: List<JsonElement>): Answer {
        val blocked = list("commentBlocks").map { it.asString }
        val shown = items.filter { it.asJsonObject.getAsJsonObject("author")["userId"].asString !in blocked }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val part = shown.drop(offset).take(limit)
        val next = if (offset + limit < shown.size) "$path?offset=${offset + limit}&limit=$limit" else ""
        return ok(JsonObject().apply {
            add("data", com.google.gson.JsonArray().apply { part.forEach { add(it) } })
            add("paging", JsonObject().apply {
                addProperty("count", part.size); addProperty("limit", limit); addProperty("offset", offset); addProperty("total", shown.size)
                // the older comment screen reads the next page's link here
                addProperty("next", next)
            })
            add("links", JsonObject().apply { addProperty("prev", ""); addProperty("next", next) })
        })
    }

    /** Adds the member's comment (or, with [parentId], reply) of the body's "content", "name" and "photo" to [into]. */
    private fun postMessage(into: com.google.gson.JsonArray, call: Call, parentId: String?): Answer {
        val body = call.body?.asJsonObject ?: return error(400, 400, "content is required")
        val content = body["content"]?.asString.orEmpty()
        if (content.isBlank()) return error(400, 400, "content is required")
        val message = JsonObject().apply {
            addProperty("id", "${parentId ?: "c"}-${System.nanoTime()}")
            add("message", com.google.gson.JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("content", content)
                    addProperty("attach", "")
                    addProperty("createdAt", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString())
                    addProperty("ip", "127.0.0.1")
                })
            })
            add("author", JsonObject().apply {
                add("userId", data.getAsJsonObject("member")["id"])
                addProperty("name", body["name"]?.asString.orEmpty())
                addProperty("photo", body["photo"]?.asString.orEmpty())
                addProperty("isOwner", true)
            })
            if (parentId == null) {
                addProperty("repliesCount", 0)
                add("replies", com.google.gson.JsonArray())
                addProperty("pinned", false)
            } else addProperty("parentId", parentId)
        }
        into.add(message)
        return ok(message)
    }

    /** Removes the member's own comment or reply [id] from [from]. */
    private fun deleteMessage(from: com.google.gson.JsonArray, id: String): Answer {
        val message = from.map { it.asJsonObject }.firstOrNull { it["id"].asString == id } ?: return error(404, 404, "Unknown comment $id")
        if (message.getAsJsonObject("author")["userId"] != data.getAsJsonObject("member")["id"]) return error(403, 403, "Not the author")
        from.remove(message)
        return ok(JsonObject())
    }

    /** A package of the seed, its prices under "metadata" (ApiPackage); 404 when unknown. */
    private fun purchasePackage(packageId: String): Answer {
        val pkg = data.getAsJsonArray("packages").map { it.asJsonObject }.firstOrNull { it["id"].asString == packageId }
            ?: return error(404, 404, "Unknown package $packageId")
        return ok(JsonObject().apply {
            add("data", JsonObject().apply {
                listOf("id", "name", "type", "description").forEach { add(it, pkg[it]) }
                add("metadata", JsonObject().apply {
                    add("priceText", pkg["priceText"])
                    pkg["previousPriceText"]?.let { add("previousPriceText", it) }
                })
            })
        })
    }

    /**
     * The home page (a drama.FeedSection list): the seed's "homeSections", a section of each type the
     * first page shows, each item that names a series filled in from it; then one album section per
     * channel with its series.
     */
    private fun homepage(): Answer {
        val series = data.getAsJsonArray("series").map { it.asJsonObject }
        val sections = com.google.gson.JsonArray()
        data.getAsJsonArray("homeSections")?.forEach { template ->
            sections.add(template.deepCopy().asJsonObject.apply {
                getAsJsonArray("datas")?.forEach { item -> fillFromSeries(item.asJsonObject) }
            })
        }
        data.getAsJsonArray("channels").map { it.asJsonObject }.forEach { channel ->
            val items = com.google.gson.JsonArray()
            series.filter { it["channelId"].asInt == channel["id"].asInt }.forEach { drama ->
                items.add(JsonObject().apply { addProperty("dramaId", drama["drama_id"].asString) }.also(::fillFromSeries))
            }
            if (items.size() > 0) sections.add(JsonObject().apply {
                add("title", channel["name"])
                addProperty("type", "album")
                add("datas", items)
            })
        }
        return ok(sections)
    }

    /** A feed item that names a series ("dramaId") gets the series' name and posters where it has none. */
    private fun fillFromSeries(item: JsonObject) {
        val dramaId = item["dramaId"]?.asString ?: return
        val drama = seriesOf(dramaId) ?: return
        mapOf("name" to "name", "title" to "name", "svod" to "svod", "posterUrl" to "poster_url", "verticalPosterUrl" to "vertical_poster")
            .forEach { (key, from) -> if (!item.has(key)) item.add(key, drama[from]) }
    }

    // The home tab's channel pages
    /**
     * The channels with their placements (ApiChannelsV2, asked with expand=placements): each
     * channel with series gets one album placement of them.
     */
    private fun channelsWithPlacements(): Answer {
        val series = data.getAsJsonArray("series").map { it.asJsonObject }
        val channels = com.google.gson.JsonArray()
        data.getAsJsonArray("channels").map { it.asJsonObject }.forEach { channel ->
            val albums = com.google.gson.JsonArray()
            series.filter { it["channelId"].asInt == channel["id"].asInt }.forEach { drama ->
                albums.add(JsonObject().apply {
                    add("dramaId", drama["drama_id"])
                    add("name", drama["name"])
                    add("svod", drama["svod"])
                    add("posterUrl", drama["poster_url"])
                    add("verticalPosterUrl", drama["vertical_poster"])
                    add("totalViews", drama["total_views"])
                })
            }
            channels.add(channel.deepCopy().apply {
                add("placements", com.google.gson.JsonArray().apply {
                    if (albums.size() > 0) add(JsonObject().apply {
                        add("title", channel["name"])
                        addProperty("type", "album")
                        add("datas", albums)
                    })
                })
            })
        }
        return ok(channels)
    }

    /**
     * Admits a device to playback while fewer than "playbackLimit" other devices play; past that,
     * 403 with the devices that hold the places (ApiZentaRelDevices).
     */
    private fun playbackAuth(call: Call): Answer {
        val body = call.body?.asJsonObject ?: return error(400, 400, "body is required")
        val playing = list("playingDevices")
        val others = playing.map { it.asJsonObject }.filter { it["instanceId"] != body["instanceId"] }
        if (others.size >= data["playbackLimit"].asInt) {
            return Answer(403, JsonObject().apply {
                addProperty("code", 403)
                addProperty("message", "Too many devices are playing")
                add("devices", com.google.gson.JsonArray().apply { others.forEach { add(it) } })
            })
        }
        playing.removeAll { it.asJsonObject["instanceId"] == body["instanceId"] }
        playing.add(body)
        return ok(JsonObject())
    }

    /**
     * [json] encrypted as the app's payload decryptor reads it (app.common.Base64Decryptor): AES/CBC
     * with the key that the app's setting holds under [keyName], the IV in front, in Base64.
     */
    private fun encrypted(keyName: String, json: JsonElement): String {
        val key = app.common.Base64Decryptor.keys[keyName] ?: throw IllegalStateException("No key set for $keyName")
        val iv = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
            javax.crypto.spec.SecretKeySpec(java.util.Base64.getDecoder().decode(key), "AES"),
            javax.crypto.spec.IvParameterSpec(iv))
        return java.util.Base64.getEncoder().encodeToString(iv + cipher.doFinal(gson.toJson(json).toByteArray(Charsets.UTF_8)))
    }

    private fun seriesOf(dramaId: String): JsonObject? =
        data.getAsJsonArray("series").map { it.asJsonObject }.firstOrNull { it["drama_id"].asString == dramaId }

    private fun episodeOf(series: JsonObject, number: Int): JsonObject? =
        series.getAsJsonArray("episodes").map { it.asJsonObject }.firstOrNull { it["number"].asInt == number }

    /** A series' info (ApiDramaInfo), encrypted under "data" with the "default" key; 404 when unknown. */
    private fun franchiseDramas(actorId: Int): Answer {
        val pages = data.getAsJsonObject("seriesPages")
        val ids = pages.keySet().filter { id ->
            pages.getAsJsonObject(id).getAsJsonArray("actors")?.any { it.asJsonObject["id"].asInt == actorId } == true
        }
        if (ids.isEmpty()) return error(404, 404, "Unknown actor $actorId")
        val series = com.google.gson.JsonArray()
        ids.mapNotNull(::seriesOf).forEach(series::add)
        return ok(JsonObject().apply { add("data", series) })
    }

    private fun dramaInfo(dramaId: String): Answer {
        val series = seriesOf(dramaId) ?: return error(404, 404, "Unknown series $dramaId")
        val info = JsonObject().apply {
            add("drama_id", series["drama_id"])
            add("drama_name", series["name"])
            add("svod", series["svod"])
            add("horizontal_poster_url", series["poster_url"])
            add("vertical_poster_url", series["vertical_poster"])
            addProperty("total_eps", series.getAsJsonArray("episodes").size())
            addProperty("current_eps", series.getAsJsonArray("episodes").size())
            // The page's details, trailers and behind-the-scenes videos, and the episodes
            seriesPage(dramaId)?.entrySet()?.filter { it.key != "tags" }?.forEach { (key, value) -> add(key, withServerLinks(value)) }
            add("eps_info", com.google.gson.JsonArray().apply {
                series.getAsJsonArray("episodes").map { it.asJsonObject }.forEach { episode ->
                    add(JsonObject().apply {
                        listOf("eps_alias", "number", "title", "svod", "durationInMs").forEach { add(it, episode[it]) }
                    })
                }
            })
        }
        return ok(JsonObject().apply { addProperty("code", 0); addProperty("data", encrypted("default", info)) })
    }

    /** An episode's part info (ApiEpisodeInfoEnvelope), encrypted with the "episode" key; 404 when unknown. */
    private fun episodeInfo(dramaId: String, number: Int): Answer {
        val series = seriesOf(dramaId) ?: return error(404, 404, "Unknown series $dramaId")
        val episode = episodeOf(series, number) ?: return error(404, 404, "Unknown episode $dramaId/$number")
        val partInfo = JsonObject().apply {
            add("dramaInfo", JsonObject().apply {
                addProperty("eps", series.getAsJsonArray("episodes").size())
                add("name", series["name"])
                add("posterUrl", series["poster_url"])
                add("svod", series["svod"])
            })
            add("epsInfo", JsonObject().apply { add("eps_title", episode["title"]) })
        }
        return ok(JsonObject().apply {
            addProperty("code", 0)
            add("isAppNoAds", data.getAsJsonObject("member")["isVip"])
            addProperty("partInfo", encrypted("episode", partInfo))
        })
    }

    /**
     * An episode's playback info (ApiDataResponse of ApiPlayback: the "playbackTracks" and the
     * episode's duration), the whole answer encrypted with the "decryptionKey" key; 404 when unknown.
     */
    private fun playback(dramaId: String, number: Int): Answer {
        val episode = seriesOf(dramaId)?.let { episodeOf(it, number) }
            ?: return error(404, 404, "Unknown episode $dramaId/$number")
        val answer = JsonObject().apply {
            addProperty("code", 0)
            add("data", JsonObject().apply {
                add("tracks", data["playbackTracks"])
                add("events", data["playbackEvents"])
                add("durationInMs", episode["durationInMs"])
            })
        }
        return Answer(200, answer, encrypted("decryptionKey", answer))
    }

    /** The sticker state of a mission (ApiTorreVanStatus), encrypted with the "decryptKey" key; 404 when unknown. */
    private fun missionProgress(missionId: String): Answer {
        val status = data.getAsJsonObject("missionStickers")[missionId]
            ?: return error(404, 404, "Unknown mission $missionId")
        return Answer(200, status, encrypted("decryptKey", status))
    }

    private fun campaignEnvelope(): JsonObject = JsonObject().apply {
        add("campaigns", data["campaigns"])
        addProperty("badgeVisible", data.getAsJsonArray("campaigns").size() > 0)
    }

    /** The events of the analytics uploads, in the order they came. */
    val analyticsEvents: com.google.gson.JsonArray
        get() = data.getAsJsonArray("analyticsEvents") ?: com.google.gson.JsonArray().also { data.add("analyticsEvents", it) }

    private fun keepAnalyticsEvents(call: Call): Answer {
        val events = call.body?.asJsonObject?.getAsJsonArray("events")
            ?: return error(400, 400, "missing events")
        analyticsEvents.addAll(events)
        return ok(JsonObject().apply {
            addProperty("code", 200)
            addProperty("events_ingested", events.size())
            addProperty("server_upload_time", System.currentTimeMillis())
        })
    }

    // The episode stream, the live channels and the media files
    /** An episode's stream (EpisodeWithPartName): its part info, with the DASH stream's URL, encrypted with the "episode" key. */
    private fun episodeStream(dramaId: String, number: Int): Answer {
        val series = seriesOf(dramaId) ?: return error(404, 404, "Unknown series $dramaId")
        val episode = episodeOf(series, number) ?: return error(404, 404, "Unknown episode $dramaId/$number")
        val partInfo = JsonObject().apply {
            add("dramaInfo", JsonObject().apply {
                addProperty("latestEps", series.getAsJsonArray("episodes").size())
                add("name", series["name"])
                add("areaId", series["channelId"])
                add("posterUrl", series["poster_url"])
                add("svod", series["svod"])
            })
            add("epsInfo", JsonObject().apply { add("title", episode["title"]) })
            add("sourceInfo", JsonObject().apply {
                addProperty("orientation", "landscape")
                addProperty("isLiveStream", false)
                add("dash", JsonObject().apply { addProperty("url", "${url}media/${data["episodeStream"].asString}") })
            })
        }
        return ok(JsonObject().apply {
            addProperty("code", 0)
            add("isAppNoAds", data.getAsJsonObject("member")["isVip"])
            addProperty("isEpsNoAds", false)
            addProperty("partInfo", encrypted("episode", partInfo))
        })
    }

    /**
     * A live channel (ApiFast) whose schedule (ApiFastSchedule) plays the episodes its seed entry names, one after
     * another, from its launch time.
     */
    private fun fastChannel(channel: JsonObject): JsonObject = channel.deepCopy().apply {
        val programs = com.google.gson.JsonArray()
        remove("episodes")?.asJsonArray?.map { it.asJsonObject }?.forEach { ref ->
            val series = seriesOf(ref["dramaId"].asString) ?: return@forEach
            val episode = episodeOf(series, ref["epsNum"].asInt) ?: return@forEach
            programs.add(JsonObject().apply {
                add("dramaId", series["drama_id"])
                add("dramaName", series["name"])
                add("epsNum", episode["number"])
                add("epsTitle", episode["title"])
                add("areaId", series["channelId"])
                add("horizontalPosterUrl", series["poster_url"])
                add("verticalPosterUrl", series["vertical_poster"])
                add("durationInMs", episode["durationInMs"])
            })
        }
        // The schedules follow one another from launchedAt, each as long as its programs (a live
        // channel's as its scheduleLengthMs), and the one on air now and the next are answered; a live
        // program's stream, given as a path, is served from here
        val liveProgram = remove("liveProgram")?.takeIf { it.isJsonObject }?.asJsonObject?.apply {
            val playbackUrl = this["playbackUrl"].asString
            if (playbackUrl.startsWith("/")) addProperty("playbackUrl", url.trimEnd('/') + playbackUrl)
        }
        val length = remove("scheduleLengthMs")?.asLong ?: programs.sumOf { it.asJsonObject["durationInMs"].asLong }
        val launchedAt = channel["launchedAt"].asLong
        val index = if (length > 0) maxOf(0L, (System.currentTimeMillis() - launchedAt) / length) else 0L
        fun schedule(i: Long) = JsonObject().apply {
            add("id", channel["id"])
            addProperty("startedAt", launchedAt + i * length)
            add("programs", programs)
            add("liveProgram", liveProgram)
        }
        add("programSchedule", schedule(index))
        add("nextProgramSchedule", schedule(index + 1))
    }

    /** A file of stubs/backend/media (the episode stream), whole or the byte range asked for. */
    private fun serveMedia(exchange: HttpExchange) {
        val file = File(MEDIA_PATH, exchange.requestURI.path.removePrefix("/media/"))
        if (!file.isFile || file.canonicalFile.parentFile != File(MEDIA_PATH).canonicalFile) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val bytes = file.readBytes()
        val range = Regex("bytes=(\\d+)-(\\d*)").find(exchange.requestHeaders.getFirst("Range").orEmpty())
        val type = if (file.name.endsWith(".mpd")) "application/dash+xml" else "video/mp4"
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range == null) {
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } else {
            val start = range.groupValues[1].toInt()
            val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
            exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${bytes.size}")
            exchange.sendResponseHeaders(206, (end - start + 1).toLong())
            exchange.responseBody.write(bytes, start, end - start + 1)
        }
    }

    private fun uploadGif(call: Call): Answer {
        val boundary = call.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return error(400, 400, "multipart body is required")
        // ISO-8859-1 keeps one character per byte, so a part's length is its size
        val part = String(call.bytes, Charsets.ISO_8859_1).split("--$boundary")
            .firstOrNull { it.substringBefore("\r\n\r\n").contains("name=\"file\"") }
            ?: return error(400, 400, "file is required")
        val id = java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        list("gifUploads").add(JsonObject().apply {
            addProperty("id", id)
            addProperty("name", Regex("filename=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1))
            addProperty("size", part.substringAfter("\r\n\r\n").removeSuffix("\r\n").length)
        })
        return ok(JsonObject().apply { add("data", JsonObject().apply { addProperty("id", id) }) })
    }

    private fun ok(body: JsonElement?): Answer = Answer(200, body ?: JsonObject())

    private fun error(status: Int, code: Int, message: String): Answer =
        Answer(status, JsonObject().apply {
            addProperty("code", code)
            addProperty("statusCode", status)
            addProperty("message", message)
        })

    companion object {
        const val SEED_PATH = "stubs/backend/seed.json"

        /** The media files the stream URLs point at. */
        const val MEDIA_PATH = "stubs/backend/media"

        /** Runs the server on its own: prints the base URL and serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(File(args.firstOrNull() ?: SEED_PATH)).start()
            println(server.url)
            Thread.currentThread().join()
        }
    }
}

