/*
 * Pairs each download status with its bottom-sheet status. The menu status is fixed by which case
 * is built.
 */
package download

import com.welsavo.app.brivetec.ui.downloads.DownloadMenuBottomSheet

/** 下載單集動作選單狀態 */
sealed class DownloadMenuState(val menuStatus: DownloadMenuBottomSheet.DownloadStatus) {
    data object DOWNLOADING : DownloadMenuState(DownloadMenuBottomSheet.DownloadStatus.DOWNLOADING) {
        override fun toString(): String = "DOWNLOADING"
    }

    /**
     * Only this case carries data. The error resource id is passed on to the sheet's Failed status
     * and appears in toString.
     */
    data class FAILED(val errorResId: Int) :
        DownloadMenuState(DownloadMenuBottomSheet.DownloadStatus.Failed(errorResId)) {
        override fun toString(): String = "FAILED(errorResId=$errorResId)"
    }

    data object DOWNLOADED : DownloadMenuState(DownloadMenuBottomSheet.DownloadStatus.DOWNLOADED) {
        override fun toString(): String = "DOWNLOADED"
    }

    data object EXPIRED : DownloadMenuState(DownloadMenuBottomSheet.DownloadStatus.EXPIRED) {
        override fun toString(): String = "EXPIRED"
    }
}
