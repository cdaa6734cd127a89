package ad.state

import com.welsavo.app.brivetec.R

/**
 * The views of the native ad layouts that show the ad's assets.
 */
object AdViewIds {
    val bannerHeadline: Int = R.id.ad_headline
    val bannerMedia: Int = R.id.ad_media

    // The home floating ad (R.layout.ad_home_float)
    val homeFloatHeadline: Int = R.id.ad_headline
    val homeFloatIcon: Int = R.id.ad_icon
    val homeFloatNoIcon: Int = R.id.ad_no_icon
    val homeFloatCallToAction: Int = R.id.ad_call_to_action

    // The recommendation page's ad (R.layout.ad_recommendation)
    val recommendationHeadline: Int = R.id.ad_headline
    val recommendationIcon: Int = R.id.ad_icon
    val recommendationNoIcon: Int = R.id.ad_no_icon
    val recommendationCallToAction: Int = R.id.ad_call_to_action

    // the player's pause ad (R.layout.ad_player_pause)
    val playerPauseHeadline: Int = R.id.ad_headline
    val playerPauseMedia: Int = R.id.ad_media
    val playerPauseIcon: Int = R.id.ad_icon
    val playerPauseHideWhenNoIcon: Int = R.id.ad_no_icon
    val playerPauseCallToAction: Int = R.id.ad_call_to_action
    // The series page's bottom ad (R.layout.ad_info_episode)
    val infoEpisodeHeadline: Int = R.id.ad_headline
    val infoEpisodeBody: Int = R.id.ad_body
    val infoEpisodeMedia: Int = R.id.ad_media
    val infoEpisodeIcon: Int = R.id.ad_icon
    val infoEpisodeHideWhenNoIcon: Int = R.id.ad_no_icon
    val infoEpisodeCallToAction: Int = R.id.ad_call_to_action
    // The native ad row of the home page's list (R.layout.ad_recommend_list)
    val listHeadline: Int = R.id.ad_headline
    val listBody: Int = R.id.ad_body
    val listMedia: Int = R.id.ad_media
    val listIcon: Int = R.id.ad_icon
    val listIconContainer: Int = R.id.ad_icon_container
    val listCallToAction: Int = R.id.ad_call_to_action
}
