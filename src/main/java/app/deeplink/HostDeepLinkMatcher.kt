/*
 * Routes web-style deep links whose scheme and host both equal the configured values. match tests
 * a fixed list of path regexes in order, and the first one that fits the whole path writes an
 * action and its ids into a Bundle and picks a Status. A path of "/" or one that fails
 * isNotBlankText means home. UTM query values, the full link and source_type "linetv" are then
 * added, and matchAction receives the state and Bundle once for each accepted URI. The Boolean
 * result only says whether scheme and host matched, not whether any route did.
 */
package app.deeplink

import android.net.Uri
import android.os.Bundle
import app.support.isNotBlankText
import app.logging.Logger
import state.Status

class HostDeepLinkMatcher(
    private val scheme: String,
    private val host: String,
    private val matchAction: (state: Status, bundle: Bundle) -> Unit,
) : UriMatcher<Uri?, Boolean> {

    private val tag = HostDeepLinkMatcher::class.java.simpleName

    override fun match(factor: Uri?): Boolean {
        // A null URI compares null against the non-null scheme, so yes is false and matchAction is
        // never called for it.
        val yes = factor?.scheme == scheme && factor?.host == host
        Logger.debug(tag, " DeepLink $tag 是否可以處理: $yes")
        // The null test lets the compiler treat factor as non-null below; yes already implies it.
        if (yes && factor != null) {
            Logger.debug(tag,
                "DeepLink path: ${factor.path}, pathSegments: ${factor.pathSegments}, query: ${factor.query}, fragment: ${factor.fragment}"
            )

            // regex
            val regexDramaHome = Regex("^/drama/?$")
            val regexCampaign = Regex("^/feed/campaign$")
            val regexChannel = Regex("^/channel/([^/]+)/?$")
            val regexClipsPage = Regex("^/clips/?$")
            val regexClipsDetail = Regex("^/clips/([^/]+)/([^/]+)/([^/]+)/?$")
            val regexDravoVex = Regex("^/fast_channel/([^/]+)/?$")
            // /channel/{channel_id}/genre/{genre}
            val regexGenre = Regex("^/channel/([^/]+)/genre/([^/]+)/?$")
            val regexDrama = Regex("^/drama/([^/]+)/?$")
            // Regex.matches requires the whole path to fit, so even without a trailing $ this
            // accepts only /invite/{code} with nothing after the code.
            val regexInvite = Regex("^/invite/([^/]+)")
            val regexMission = Regex("^/feed/mission$")
            val regexEpisode = Regex("^/drama/([^/]+)/eps/([^/]+)/?$")
            val regexBehindScene = Regex("^/drama/([^/]+)/behind/([^/]+)/?$")
            val regexPurchaseVip = Regex("^/external/purchase/vip$")
            val regexPurchasePackage = Regex("^/external/purchase/package-group$")
            val regexSubscription = Regex("^/user/subscription$")
            val regexLogin = Regex("^/external/login$")
            // Because matches checks the entire path, this accepts only the path /ec itself, not
            // /ec followed by more segments.
            val regexEc = Regex("^/ec")
            val regexActivate = Regex("^/activate/?$")
            // ^/schedule/CTS2/?$
            val regexSchedule = Regex("^/schedule/([^/]+)/?$")

            // Starts as Loading; only the campaign and mission routes switch it to Failed and the
            // login route to Ready.
            var state: Status = Status.Loading
            // Paths that match no regex, and /drama, leave args without an action key.
            val args = Bundle()
            try {
            // Only a path that passes isNotBlankText and is not "/" reaches the regexes; otherwise
            // the home branch runs.
            if (factor.path.isNotBlankText() && factor.path != "/") {
                // Branches are tested top to bottom and the first match wins; /drama and /drama/
                // stop here with no action added.
                if (regexDramaHome.matches(factor.path!!)) {
                    // drama home
                }
                else if (regexCampaign.matches(factor.path!!)) {
                    // campaign.
                    state = Status.Failed
                    args.putString("action", "campaign")
                }
                else if (regexChannel.matches(factor.path!!)) {
                    // channel
                    args.putString("action", "channel")
                    // A non-numeric id makes toInt throw, and the route falls back to home.
                    args.putInt("channel_id", factor.pathSegments[1].toInt())
                    state = Status.Loading
                }
                else if (regexClipsPage.matches(factor.path!!)) {
                    // clips
                    args.putString("action", "clips")
                    state = Status.Loading
                }
                else if (regexClipsDetail.matches(factor.path!!)) {
                    // eg. clips/1/ta/1
                    args.putString("action", "clips")
                    // For /clips/1/ta/1 pathSegments is [clips, 1, ta, 1], so indexes 1 to 3 give
                    // drama_id 1, className ta and classSpecificId 1; index 0 is the route word.
                    args.putString("drama_id", factor.pathSegments[1].toString())
                    args.putString("className", factor.pathSegments[2].toString())
                    args.putString("classSpecificId", factor.pathSegments[3].toString())
                    state = Status.Loading
                }
                else if (regexDravoVex.matches(factor.path!!)) {
                    // fast channel.
                    args.putString("action", "fast_channel")
                    // A non-numeric id throws here, and the catch below replaces everything with
                    // the home action.
                    args.putInt("fast_channel_id", factor.pathSegments[1].toInt())
                    state = Status.Loading
                }
                else if (regexGenre.matches(factor.path!!)) {
                    // filtered channel
                    args.putString("action", "filter")
                    // For /channel/42/genre/drama the id is segment 1, parsed as Int 42, and the
                    // genre is segment 3, kept as text.
                    args.putInt("channel_id", factor.pathSegments[1].toInt())
                    args.putString("genre", factor.pathSegments[3])
                    state = Status.Loading
                }
                else if (regexDrama.matches(factor.path!!)) {
                    // Its single-segment pattern cannot match the longer /drama/{id}/eps/... or
                    // /behind/... paths, so those fall through to the later branches.
                    args.putString("action", "drama")
                    args.putString("drama_id", factor.pathSegments[1])
                    state = Status.Loading
                }
                else if (regexInvite.matches(factor.path!!)) {
                    args.putString("action", "invite")
                    args.putString("invite_code", factor.pathSegments[1])
                    state = Status.Loading
                }
                else if (regexMission.matches(factor.path!!)) {
                    state = Status.Failed
                    args.putString("action", "mission")
                    // The id comes from the fragment, so "#12" gives mission_id 12. A non-numeric
                    // fragment falls back to home.
                    factor.fragment?.let { args.putInt("mission_id", it.toInt()) }
                }
                else if (regexEpisode.matches(factor.path!!)) {
                    args.putString("action", "player")
                    args.putString("drama_id", factor.pathSegments[1])
                    // For /drama/7/eps/3 pathSegments is [drama, 7, eps, 3]: drama_id 7 stays
                    // text, while episode_number 3 must parse as Int.
                    args.putInt("episode_number", factor.pathSegments[3].toInt())
                    state = Status.Loading
                }
                else if (regexBehindScene.matches(factor.path!!)) {
                    args.putString("action", "player_bts")
                    args.putString("drama_id", factor.pathSegments[1])
                    args.putInt("behind_the_scene_id", factor.pathSegments[3].toInt())
                    state = Status.Loading
                }
                else if (regexPurchaseVip.matches(factor.path!!)) {
                    args.putString("action", "purchase")
                    state = Status.Loading
                }
                else if (regexPurchasePackage.matches(factor.path!!)) {
                    args.putString("action", "purchase_pkg")
                    state = Status.Loading
                }
                else if (regexSchedule.matches(factor.path!!)) {
                    args.putString("action", "schedule")
                    // The schedule id stays text, so /schedule/CTS2 gives schedule CTS2.
                    args.putString("schedule", factor.pathSegments[1])
                    state = Status.Loading
                }
                else if (regexSubscription.matches(factor.path!!)) {
                    args.putString("action", "subscription")
                    state = Status.Loading
                }
                else if (regexActivate.matches(factor.path!!)) {
                    args.putString("action", "tv_login")
                    // userCode is optional; without it only the action is set.
                    factor.getQueryParameter("userCode")?.let { args.putString("userCode", it) }
                    state = Status.Loading
                }
                else if (regexLogin.matches(factor.path!!)) {
                    state = Status.Ready
                    args.putString("action", "login")
                }
                else if (regexEc.matches(factor.path!!)) {
                    args.putString("action", "ec")
                    // The whole link, query included, is passed on as ec_url.
                    args.putString("ec_url", factor.toString())
                    state = Status.Loading
                }
            }
            else {
                args.putString("action", "home")
                state = Status.Loading
            }
            } catch (e: NumberFormatException) {
                // A non-numeric id opens home instead.
                args.clear()
                // clear() drops entries put before the failing toInt, such as the channel action,
                // so only home remains; only NumberFormatException is caught here.
                args.putString("action", "home")
                state = Status.Loading
            }

            // UTM values are read after routing and after the catch, so they survive the home
            // fallback; absent parameters add no key.
            val term = factor.getQueryParameter("utm_term")
            val campaign = factor.getQueryParameter("utm_campaign")
            val content = factor.getQueryParameter("utm_content")
            val medium = factor.getQueryParameter("utm_medium")
            val source = factor.getQueryParameter("utm_source")

            if (term != null)
                args.putString("utm_term", term)
            if (campaign != null)
                args.putString("utm_campaign", campaign)
            if (content != null)
                args.putString("utm_content", content)
            if (medium != null)
                args.putString("utm_medium", medium)
            if (source != null)
                args.putString("utm_source", source)
            // These two keys are always present whenever matchAction runs.
            args.putString("referring_link", factor.toString())
            args.putString("source_type", "linetv")
            // matchAction runs once per accepted URI, after every key is in place.
            matchAction(state, args)
        }
        // true means scheme and host matched, even when no route set an action.
        return yes
    }
}
