/*
 * Routes custom-scheme deep links where only the scheme must equal the configured one. A first
 * pass joins host and path (host "drama" with path "/5" becomes "drama/5"), tries that text
 * against ordered regexes, and fills a Bundle with an action, ids and a Status. Exceptions there
 * are logged and sent to Crashlytics without clearing what was already put. A second pass reads an
 * optional url query parameter and, when it is present or no action was set yet, routes by that
 * URL's path to channel, filter or home. Tracking values and the link are then added, and
 * matchAction is called once.
 */
package app.deeplink

import android.net.Uri
import android.os.Bundle
import app.support.isNotBlankText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.Logger
import state.Status

class LineTvDeepLinkMatcher(private val scheme: String, private val matchAction: (state: Status, bundle: Bundle) -> Unit): UriMatcher<Uri?, Boolean> {

    private val tag = LineTvDeepLinkMatcher::class.java.simpleName

    override fun match(factor: Uri?): Boolean {
        // Only the scheme is compared, so any host is accepted; a null URI gives false.
        val yes = factor?.scheme == scheme
        Logger.debug(tag, " DeepLink $tag 是否可以處理: $yes")
        if (yes && factor != null) {
            Logger.debug(tag,
                "DeepLink host: ${factor.host}, path: ${factor.path}, pathSegments: ${factor.pathSegments}, query: ${factor.query}, fragment: ${factor.fragment}"
            )

            // regex
            val regexDramaHome = Regex("^/drama/?$")
            // These patterns start without a slash because they run against host + path, where the
            // host comes first.
            val regexDrama = Regex("^drama/([^/]+)/?$")
            val regexClipsPage = Regex("^clips$")
            val regexClipsDetail = Regex("^clips/([^/]+)/([^/]+)/([^/]+)$")
            val regexEc = Regex("^ec")
            val regexInvite = Regex("^invite/([^/]+)")
            val regexEpisode = Regex("^drama/([^/]+)/eps/([^/]+)/?$")
            val regexBehindScene = Regex("^drama/([^/]+)/behind/([^/]+)/?$")
            val regexPurchaseVip = Regex("^external/purchase/vip$")
            val regexPurchasePackage = Regex("^external/purchase/package-group$")
            val regexSubscription = Regex("^user/subscription$")
            val regexLogin = Regex("^external/login$")
            // regexChannel, regexGenre and regexDramaHome are applied in the second pass to the
            // url parameter's path, which begins with a slash.
            val regexChannel = Regex("^/channel/([^/]+)/?$")
            val regexDravoVex = Regex("^fast_channel/([^/]+)/?$")
            // /channel/{channel_id}/genre/{genre}
            val regexGenre = Regex("^/channel/([^/]+)/genre/([^/]+)/?$")
            val regexMission = Regex("^feed/mission$")
            // ^/schedule/CTS2/?$
            val regexSchedule = Regex("^/schedule/([^/]+)/?$")

            // Default is Loading; fast_channel, login and ec switch to Ready, and mission switches
            // to Failed.
            var state: Status = Status.Loading
            val args = Bundle()
            try {
                if (regexClipsPage.matches(factor.host + factor.path)) {
                    // clips
                    args.putString("action", "clips")
                } else if (regexClipsDetail.matches(factor.host + factor.path)) {
                    // eg. clips/1/ta/1
                    args.putString("action", "clips")
                    // The route word is the host, so pathSegments holds only [1, ta, 1] and the
                    // indexes start at 0.
                    args.putString("drama_id", factor.pathSegments[0].toString())
                    args.putString("className", factor.pathSegments[1].toString())
                    args.putString("classSpecificId", factor.pathSegments[2].toString())
                }
                else if (regexDravoVex.matches(factor.host + factor.path)) {
                    // fast channel.
                    state = Status.Ready
                    args.putString("action", "fast_channel")
                    // State is already Ready before this toInt, so a non-numeric id leaves action
                    // fast_channel and Ready in place with no id.
                    args.putInt("fast_channel_id", factor.pathSegments[0].toInt())
                }
                else if (regexMission.matches(factor.host + factor.path)) {
                    state = Status.Failed
                    args.putString("action", "mission")
                    // The mission id comes from the fragment, so #12 gives 12; a non-numeric
                    // fragment is caught below with action mission already set.
                    factor.fragment?.let { args.putInt("mission_id", it.toInt()) }
                }
                else if (regexPurchaseVip.matches(factor.host + factor.path)) {
                    args.putString("action", "purchase")
                }
                else if (regexPurchasePackage.matches(factor.host + factor.path)) {
                    args.putString("action", "purchase_pkg")
                }
                else if (regexSchedule.matches(factor.host + factor.path)) {
                    args.putString("action", "schedule")
                    args.putString("schedule", factor.pathSegments[0])
                }
                else if (regexSubscription.matches(factor.host + factor.path)) {
                    args.putString("action", "subscription")
                }
                else if (regexLogin.matches(factor.host + factor.path)) {
                    state = Status.Ready
                    args.putString("action", "login")
                }
                else if (regexEc.matches(factor.host + factor.path)) {
                    state = Status.Ready
                    args.putString("action", "ec")
                    // The full link, query included, becomes ec_url.
                    args.putString("ec_url", factor.toString())
                }
                else if (regexDrama.matches(factor.host + factor.path)) {
                    args.putString("action", "drama")
                    // Tried before the eps and behind patterns, but its anchored single-segment
                    // form cannot match those longer paths.
                    args.putString("drama_id", factor.pathSegments[0])
                }
                else if (regexInvite.matches(factor.host + factor.path)) {
                    args.putString("action", "invite")
                    args.putString("invite_code", factor.pathSegments[0])
                }
                else if (regexEpisode.matches(factor.host + factor.path)) {
                    args.putString("action", "player")
                    args.putString("drama_id", factor.pathSegments[0])
                    // For drama/5/eps/3 pathSegments is [5, eps, 3], so index 2 is the episode
                    // number.
                    args.putInt("episode_number", factor.pathSegments[2].toInt())
                }
                else if (regexBehindScene.matches(factor.host + factor.path)) {
                    args.putString("action", "player_bts")
                    args.putString("drama_id", factor.pathSegments[0])
                    args.putInt("behind_the_scene_id", factor.pathSegments[2].toInt())
                }
            } catch (e: Exception) {
                // Any exception is wrapped with the link text, logged and recorded; state and
                // already-put entries stay as they were.
                val error = RuntimeException("invalid url: [$factor]", e)
                Logger.error(tag, "DeepLink occur error.", error)
                FirebaseCrashlytics.getInstance().recordException(error)
            }

            val url = factor.getQueryParameter("url")
            // With no url parameter, an action from the first pass is kept and the second pass is
            // skipped.
            if (url == null && args.containsKey("action")) {
                Logger.debug(tag, "DeepLink no url query, keep action: ${args.getString("action")}")
            }
            else {
                try {
                    // Reached when url is set, or when neither url nor an action exists; in the
                    // latter case an empty string is parsed.
                    val url2 = Uri.parse(url ?: "")
                    if (url2.path.isNotBlankText() && url2.path != "/") {
                        if (regexDramaHome.matches(url2.path!!)) {
                            // drama home: nothing to add
                        }
                        else if (regexChannel.matches(url2.path!!)) {
                            // channel
                            args.putString("action", "channel")
                            // For a url whose path is /channel/7, pathSegments is [channel, 7], so
                            // channel_id is 7 and any first-pass action is overwritten.
                            args.putInt("channel_id", url2.pathSegments[1].toInt())
                        }
                        else if (regexGenre.matches(url2.path!!)) {
                            // filtered channel
                            args.putString("action", "filter")
                            args.putInt("channel_id", url2.pathSegments[1].toInt())
                            args.putString("genre", url2.pathSegments[3])
                        }
                    }
                    else {
                        // A url with a blank or "/" path also resets the action to home, replacing
                        // whatever the first pass set.
                        args.putString("action", "home")
                    }
                } catch (e: Exception) {
                    // Parse and toInt failures are logged and recorded; args keeps its first-pass
                    // content.
                    val error = RuntimeException("invalid url: [$factor]", e)
                    Logger.error(tag, "DeepLink occur error.", error)
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }


            // Tracking values are copied only when present and are added after both passes, so no
            // error path drops them.
            factor.getQueryParameter("utm_term")?.let { args.putString("utm_term", it) }
            factor.getQueryParameter("utm_campaign")?.let { args.putString("utm_campaign", it) }
            factor.getQueryParameter("utm_content")?.let { args.putString("utm_content", it) }
            factor.getQueryParameter("utm_medium")?.let { args.putString("utm_medium", it) }
            factor.getQueryParameter("utm_source")?.let { args.putString("utm_source", it) }
            factor.getQueryParameter("uuid")?.let { args.putString("uuid", it) }
            // Only presence counts: the stored value is the fixed text openExternalBrowser,
            // whatever the query held.
            factor.getQueryParameter("openExternalBrowser")?.let { args.putString("openExternalBrowser", "openExternalBrowser") }
            args.putString("referring_link", factor.toString())
            args.putString("source_type", "linetv")
            // Called once per accepted URI, including after a caught error.
            matchAction(state, args)
        }
        // The result reflects only the scheme test.
        return yes
    }
}
