/*
 * Action that opens a drama link through DramaRepository and, once the DramaInfo arrives, shows
 * the behind-the-scenes entries whose id equals btsId through the navigator, starting at index 0;
 * link state changes and errors go to the two callbacks.
 */
package app.drama.action

import app.drama4.DramaRepository
import app.navigation.Navigator
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo

/**
 * 從劇集中打開幕後 (Behind the Scenes)
 */
class DramaBtsLinkAction(
    private val dramaId: String,
    private val btsId: Int,
    private val dramaRepo: DramaRepository,
    private val router: Navigator,
    private val onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    private val errorBlock: (Throwable) -> Unit
) : Action {
    override fun run() {
        dramaRepo.openDramaLinkWithError(dramaId, onDramaLinkStateChanged, errorBlock) { dramaInfo: DramaInfo ->
            val list: List<BtsInfo> = dramaInfo.behindTheScenes.filter { it.id == btsId }
            if (!list.isNullOrEmpty()) {
                router.showBtsInfo(dramaId, list, 0)
            }
            // The block's result reports whether a matching entry exists; when none does, nothing
            // is shown.
            !list.isNullOrEmpty()
        }
    }
}
