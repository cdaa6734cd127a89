package exposure

import android.view.View

/**
 * A list item that can be chosen for autoplay by the container it sits in.
 */
interface ExposureItem {
    val view: View
    val itemPosition: Int

    fun isFullyVisible(): Boolean

    /** Exposed items are the ones a selector may choose from. */
    fun isExposed(): Boolean = isFullyVisible()

    fun onAttachStateChanged(info: ExposureInfo)
}
