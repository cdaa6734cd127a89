/*
 * Shows an episode list bottom sheet for a drama and keeps it fed with watch records. show builds
 * the fragment, displays it through a fresh BottomSheetManager, wires episode clicks to the view
 * model, and pushes the episodes, the thumbnail and the last stored watch records. setWatchRecords
 * works before or after show: it stores the map for the next show and forwards it to any current
 * sheet.
 */
package drama.info.trailer

import androidx.fragment.app.FragmentManager
import app.drama3.DramaInfo2
import com.welsavo.app.brivetec.arch.BottomSheetManager
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoViewModel
import com.welsavo.app.brivetec.ui.drama.series.DramaSeriesEpisodeBottomSheetFragment
import java.util.LinkedHashMap

class DramaSeriesEpisodeSheetController(
    private val fragmentManager: FragmentManager,
    private val dramaInfoViewModel: DramaInfoViewModel,
) {

    private var episodeSheet: DramaSeriesEpisodeBottomSheetFragment? = null
    private var bottomSheetManager: BottomSheetManager? = null
    /**
     * Starts empty, so a sheet shown before any setWatchRecords call gets an empty map.
     */
    private var watchRecords: Map<Int, DramaInfo2> = LinkedHashMap()

    /**
     * Each click is traced first, then passed to the view model with ReplayCurrent as the
     * completion action.
     */
    private val episodeClickListener: (Episode) -> Unit = { episode ->
        dramaInfoViewModel.traceBottomSheetEpisodeItemClickEvent(episode)
        dramaInfoViewModel.episodeItemClick(episode, PlaybackCompletionAction.ReplayCurrent)
    }

    fun show(dramaInfo: DramaInfo) {
        bottomSheetManager = BottomSheetManager(fragmentManager = fragmentManager)

        episodeSheet = DramaSeriesEpisodeBottomSheetFragment.newInstance(
            dramaId = dramaInfo.dramaId,
            dramaName = dramaInfo.dramaName,
            dramaThumbUrl = dramaInfo.thumbUrl
        )?.apply {
            bottomSheetManager?.hide(simpleName)
            bottomSheetManager?.show(simpleName, this)
            setEpisodeClickListener(episodeClickListener)
            updateEpisodes(
                isGradeR = dramaInfo.isGradeR,
                isOfflineAvailable = dramaInfo.isOfflineAvailable,
                episodes = dramaInfo.episodes
            )
            updateThumbnail(
                thumbUrl = dramaInfo.thumbUrl
            )
            // The qualified this points at the controller's field, because inside apply the
            // fragment is the receiver.
            updateWatchRecords(
                watchRecords = this@DramaSeriesEpisodeSheetController.watchRecords
            )
        }
    }

    fun setWatchRecords(watchRecords: Map<Int, DramaInfo2>) {
        this.watchRecords = watchRecords
        episodeSheet?.updateWatchRecords(watchRecords = watchRecords)
    }

    fun hide() {
        episodeSheet?.let {
            bottomSheetManager?.dismiss(tag = it.simpleName, allowStateLoss = false)
        }
    }
}
