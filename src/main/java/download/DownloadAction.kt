package download

/**
 * User actions on the download screen. Every action except PurchaseClick targets a single Episode,
 * so Drama and Tips rows cannot send them. PurchaseClick carries no item.
 */
sealed class DownloadAction {
    /**
     * 喚起下載選項的選單
     *
     * @param item 欲操作的下載項目
     */
    data class MenuClick(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 刪除下載單集
     *
     * @param item 欲操作的下載項目
     */
    data class DeleteDownload(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 重試下載
     *
     * @param item 欲操作的下載項目
     */
    data class RetryDownload(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 續租下載
     *
     * @param item 欲操作的下載項目
     */
    data class RenewDownload(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 取消下載
     *
     * @param item 欲操作的下載項目
     */
    data class CancelDownload(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 播放下載單集
     *
     * @param item 欲操作的下載項目
     */
    data class PlayDownload(val item: DownloadItem.Episode) : DownloadAction()

    /**
     * 查看更多
     *
     * @param item 欲操作的下載項目
     */
    data class ViewMore(val item: DownloadItem.Episode) : DownloadAction()

    /** 購買下載權限 */
    data object PurchaseClick : DownloadAction()
}
