package download

import app.drama3.DramaDetail2

/** 下載項目資料 */
sealed class DownloadItem(val type: DownloadItemType, val canPlay: Boolean) {

    /** 判斷是否為單集項目 */
    val isEpisode: Boolean
        get() = this is Episode

    /**
     * 下載單集
     *
     * @property dramaId album id
     * @property dramaName album name
     * @property episodeId episode id
     * @property episodeName episode name
     * @property posterUrl episode poster url
     * @property progress 下載進度
     * @property downloadStatus 下載狀態
     * @property source 原始來源(album資訊)
     */
    data class Episode(
        val dramaId: String,
        val episodeId: Int,
        val dramaName: String,
        val episodeName: String,
        val posterUrl: String,
        val progress: Int,
        val downloadStatus: DownloadMenuState,
        val source: DramaDetail2,
    ) : DownloadItem(DownloadItemType.EPISODE, canPlay = downloadStatus == DownloadMenuState.DOWNLOADED)

    /**
     * 影集
     *
     * @property dramaId album id
     * @property title album name
     */
    data class Drama(
        val dramaId: String,
        val title: String,
    ) : DownloadItem(DownloadItemType.DRAMA, canPlay = false)

    /** 提示語 */
    data object Tips : DownloadItem(DownloadItemType.TIPS, canPlay = false) {
        /**
         * Fixed label for the Tips row, which has no fields to print.
         */
        override fun toString(): String {
            return "Tips"
        }
    }

    /**
     * Each subclass fixes its type in the constructor. Tips, Drama and Episode map one-to-one to
     * these values. Only an Episode whose status is DOWNLOADED has canPlay true.
     */
    enum class DownloadItemType {
        TIPS,
        DRAMA,
        EPISODE
    }
}
