package app.download.state

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.welsavo.app.brivetec.R

/**
 * A resource id of 0 means no icon or no tint for that state, so check for 0 before resolving
 * iconResId or colorResId. Unsupported has both at 0, Downloading has no icon, and Downloaded has
 * no tint. Downloading is a data class, so two values are equal only when their progress matches.
 */
sealed class DownloadState(
    @DrawableRes val iconResId: Int,
    @ColorRes val colorResId: Int,
) {

    /**
     * 未知狀態,用來判斷是否需要顯示下載圖示
     */
    data object Unsupported : DownloadState(0, 0)

    /**
     * - 可下載狀態
     * - 前方圖示:
     * 1. 圖示 - 下載
     * 2. 顏色 - 白色
     */
    data object NotDownloaded : DownloadState(
        iconResId = R.drawable.ic_download_download,
        colorResId = R.color.white100,
    )

    /**
     * - 正在下載中狀態
     * - 前方圖示:
     * 1. 圖示 - 無
     * 2. 顏色 - 主色
     */
    data class Downloading(val progress: Int) : DownloadState(
        iconResId = 0,
        colorResId = R.color.customPrimary,
    )

    /**
     * - 準備下載狀態
     * - 前方圖示:
     * 1. 圖示 - ic_download_pending
     * 2. 顏色 - 主色
     */
    data object Pending : DownloadState(
        iconResId = R.drawable.ic_download_pending,
        colorResId = R.color.customPrimary,
    )

    /**
     * - 下載失敗狀態
     * - 前方圖示:
     * 1. 圖示 - res_error_leading
     * 2. 顏色 - alert
     */
    data object Failed : DownloadState(
        iconResId = R.drawable.res_error_leading,
        colorResId = R.color.alert,
    )

    /**
     * - 下載完成狀態
     * - 前方圖示:
     * 1. 圖示 - ic_download_downloaded
     * 2. 顏色 - 無
     */
    data object Downloaded : DownloadState(
        iconResId = R.drawable.ic_download_downloaded,
        colorResId = 0,
    )

    /**
     * - 已過期狀態
     * - 前方圖示:
     * 1. 圖示 - ic_download_expired
     * 2. 顏色 - 主色
     */
    data object Expired : DownloadState(
        iconResId = R.drawable.ic_download_expired,
        colorResId = R.color.customPrimary,
    )
}
