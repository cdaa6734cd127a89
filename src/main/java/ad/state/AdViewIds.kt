package ad.state

import com.welsavo.app.brivetec.R

/**
 * The views of the native ad layouts that show the ad's assets.
 */
object AdViewIds {
    val bannerHeadline: Int = R.id.ad_headline
    val bannerMedia: Int = R.id.ad_media

    // h1: the home floating ad (R.layout.ad_home_float)
    val homeFloatHeadline: Int = R.id.ad_headline
    val homeFloatIcon: Int = R.id.ad_icon
    val homeFloatNoIcon: Int = R.id.ad_no_icon
    val homeFloatCallToAction: Int = R.id.ad_call_to_action

    // i20: the recommendation page's ad (R.layout.ad_recommendation)
    val recommendationHeadline: Int = R.id.ad_headline
    val recommendationIcon: Int = R.id.ad_icon
    val recommendationNoIcon: Int = R.id.ad_no_icon
    val recommendationCallToAction: Int = R.id.ad_call_to_action
}
