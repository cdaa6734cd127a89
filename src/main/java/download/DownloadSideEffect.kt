package download

/**
 * Events for the download screen to act on. ShowMessage uses 3000 ms when no duration is given.
 */
sealed class DownloadSideEffect {
    /**
     * 顯示指定的訊息內容
     * @param message 欲顯示的訊息字串
     * @param duration 欲顯示的時間長度(單位: ms)
     */
    data class ShowMessage(val message: String, val duration: Int = 3000) : DownloadSideEffect()

    /**
     * 顯示[downloadItem]單集的下載動作選單
     *
     * @param downloadItem 單集資料
     */
    data class ShowActionMenu(val downloadItem: DownloadItem.Episode) : DownloadSideEffect()

    /** 未知錯誤 */
    data object UnknownError : DownloadSideEffect()

    /** 單集已下架，無法續租 */
    data object ShowRenewUnpublished : DownloadSideEffect()

    /** 續租下載失敗 */
    data object ShowRenewFailed : DownloadSideEffect()
}
