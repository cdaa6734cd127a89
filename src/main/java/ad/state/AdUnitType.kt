package ad.state

import com.welsavo.app.brivetec.R

/**
 * The layout each native ad unit is shown in.
 */
object AdUnitType {
    val recommendBanner: Int = R.layout.ad_recommend_banner

    // The home floating ad
    val homeFloat: Int = R.layout.ad_home_float

    // The recommendation page's ad (RecommendationActivity)
    val recommendation: Int = R.layout.ad_recommendation

    // the player's pause ad
    val playerPause: Int = R.layout.ad_player_pause
    // The series page's bottom ad
    val infoEpisode: Int = R.layout.ad_info_episode
    // The native ad row of the home page's list (R.layout.ad_recommend_list)
    val recommendList: Int = R.layout.ad_recommend_list
}
