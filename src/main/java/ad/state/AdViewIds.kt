package ad.state

import com.welsavo.app.brivetec.R

/**
 * The views of the native ad layouts that show the ad's assets.
 */
object AdViewIds {
    val bannerHeadline: Int = R.id.ad_headline
    val bannerMedia: Int = R.id.ad_media
}
