/*
 * Lists the dialogs the download flow can ask the UI to show, as a sealed hierarchy so that a
 * `when` over it must cover every case. Empty means no dialog. The option variants carry the drama
 * name and the episode the chosen action applies to.
 */
package app.download.state

import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.Episode

sealed class DialogState {

    data object Empty : DialogState()

    data class ShowMessage(val message: String) : DialogState()

    data object UnknownError : DialogState()


    data object ShowReachedMaxDownloads : DialogState()

    data object ShowLogin : DialogState()

    data object ShowVipPurchase : DialogState()

    /**
     * The UI sends the dialog's Boolean result back through callback. Data-class equality compares
     * this lambda by reference, so two instances holding different lambdas are never equal.
     */
    data class ShowContentRating(
        val alertType: ChildLock.AlertType,
        val callback: (Boolean) -> Unit
    ) : DialogState()

    data class ShowDownloadingOptions(val dramaName: String, val paddingEpisode: Episode) :
        DialogState()


    data class ShowDownloadFailedOptions(
        val dramaName: String,
        // 下载错误信息
        val errorResId: Int,
        val paddingEpisode: Episode
    ) : DialogState()

    /**
     * 已下载完成选项
     */
    data class ShowDownloadedOptions(val dramaName: String, val paddingEpisode: Episode) :
        DialogState()

    data class ShowOfflineExpiredOptions(val dramaName: String, val paddingEpisode: Episode) :
        DialogState()

    data class ShowWifiWarning(val paddingEpisode: Episode) : DialogState()
}
