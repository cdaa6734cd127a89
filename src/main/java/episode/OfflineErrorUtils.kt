/*
 * Maps a DramaDetail2 to a string resource chosen by its rating code, with unknown codes falling
 * back to the general error, and to an integer status.
 */
package episode

import app.drama3.DramaDetail2
import com.welsavo.app.brivetec.R

class OfflineErrorUtils {

    companion object {

        fun getErrorMessageRes(offline: DramaDetail2): Int {
            return when (offline.rating) {
                4003 -> R.string.error_series_geofence_restrict
                94000 -> R.string.error_general
                94001 -> R.string.error_series_na
                else -> R.string.error_general
            }
        }

        fun getOfflineStatus(offline: DramaDetail2): Int {
            // Checks run in order: isLiked gives -1 first, then not VIP gives 0, not free gives 2,
            // and anything else gives 1.
            return when {
                // 已下架（已下架優先度最高）
                offline.isLiked -> -1
                // 會員限定
                !offline.isVip -> 0
                // 單購，未單購、購買整個動畫或任意劇集單品
                !offline.isFree -> 2
                // 會員可看（免費看）
                else -> 1
            }
        }
    }

}
