/*
 * Opens and closes a drama detail bottom sheet through a BottomSheetManager, keeping the last
 * created fragment and manager so hide can dismiss by the fragment's simpleName tag.
 */
package drama.info.trailer

import androidx.fragment.app.FragmentManager
import com.welsavo.app.brivetec.arch.BottomSheetManager
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.ui.drama.detail.DramaDetailBottomSheetFragment

class DramaDetailSheetController(private val fragmentManager: FragmentManager) {

    private var detailSheet: DramaDetailBottomSheetFragment? = null
    private var bottomSheetManager: BottomSheetManager? = null

    fun show(dramaInfo: DramaInfo) {
        // Each show builds a new manager, replacing the one hide will use.
        bottomSheetManager = BottomSheetManager(fragmentManager = fragmentManager)

        detailSheet = DramaDetailBottomSheetFragment
            .newInstance(dramaId = dramaInfo.dramaId, dramaName = dramaInfo.dramaName)
            ?.apply {
                bottomSheetManager?.hide(simpleName)
                bottomSheetManager?.show(simpleName, this)
            }
        // Runs after the sheet is shown; if newInstance returned null, nothing is set.
        detailSheet?.setDramaInfo(dramaInfo)
    }

    fun hide() {
        detailSheet?.let {
            bottomSheetManager?.dismiss(tag = it.simpleName, allowStateLoss = false)
        }
    }
}
