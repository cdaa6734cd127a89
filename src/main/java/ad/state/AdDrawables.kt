package ad.state

import com.welsavo.app.brivetec.R

/**
 * The images the ad loaders put beside an ad.
 */
object AdDrawables {
    // the close button over the player's pause ad
    val close: Int = R.drawable.ic_common_actionsheet_cancel
}
